/*
 * Shows a horizontal strip of wallpaper categories above a two-column grid of the selected
 * category's images, built from a fixed list of six categories. initView sets up both lists and
 * their click handlers, then checks the network. With a connection, the list area is shown and
 * initSelection fills both adapters; without one, the no-network panel is shown and a try-again
 * view repeats the check. Choosing a category marks only that category selected and swaps the
 * grid's data, and tapping an image opens SetWallpaperActivity with that image's address.
 */
package app.ui.main.page.wallpaper

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvetor.lpkk.ukdk.wallpaper.SetWallpaperActivity
import com.ys.memo.kiharu.R

import shell.feature.base.util.runCallback
import app.ui.main.page.base.BaseFragment
import app.util.common.helper.NetworkChecker
import common.utils.lib.core.ClickThrottle
import common.screen.util.StatusBarHelper
import app.gallery.ui.main.common.CategoryAdapter
import app.gallery.ui.main.common.WallpaperCategory
import app.gallery.ui.main.common.TagImageAdapter

class WallpaperFragment : BaseFragment() {
    /**
     * Created in initView. initSelection and the click handlers assert both adapters non-null, so
     * they may run only after initView has set them.
     */
    private var categoryAdapter: CategoryAdapter? = null
    /**
     * Grid of the selected category's image address strings, created in initView with one footer
     * view added below the images.
     */
    private var wallpaperAdapter: TagImageAdapter? = null
    
    /**
     * Fixed data: six categories, each starting with selected false, so the first fill selects the
     * first one. Four hold ten addresses and the other two hold nine and seven. Every address is
     * on a .example host, the form that ApiClient.localUrl rewrites.
     */
    private val categories: MutableList<WallpaperCategory> = mutableListOf(
        WallpaperCategory().apply { 
            name = "城市村庄"
            // selected is nullable, yet initSelection reads it with !!, so every category must set
            // it.
            selected = false 
            urls = arrayListOf(
                "https://wallpapers.example/gallery/cscz/141.jpg",
                "https://wallpapers.example/gallery/cscz/168.jpg",
                "https://wallpapers.example/gallery/cscz/176.jpg",
                "https://wallpapers.example/gallery/cscz/177.jpg",
                "https://wallpapers.example/gallery/cscz/182.jpg",
                "https://wallpapers.example/gallery/cscz/185.jpg",
                "https://wallpapers.example/gallery/cscz/189.jpg",
                "https://wallpapers.example/gallery/cscz/190.jpg",
                "https://wallpapers.example/gallery/cscz/191.jpg",
                "https://wallpapers.example/gallery/cscz/200.jpg"
            )
        },
        WallpaperCategory().apply { 
            name = "动物壁纸"
            selected = false
            urls = arrayListOf(
                "https://wallpapers.example/gallery/dwbz/106.jpg",
                "https://wallpapers.example/gallery/dwbz/115.jpg",
                "https://wallpapers.example/gallery/dwbz/123.jpg",
                "https://wallpapers.example/gallery/dwbz/133.jpg",
                "https://wallpapers.example/gallery/dwbz/153.jpg",
                "https://wallpapers.example/gallery/dwbz/160.jpg",
                "https://wallpapers.example/gallery/dwbz/165.jpg",
                "https://wallpapers.example/gallery/dwbz/166.jpg",
                "https://wallpapers.example/gallery/dwbz/173.jpg",
                "https://wallpapers.example/gallery/dwbz/198.jpg"
            )
        },
        WallpaperCategory().apply { 
            name = "其他壁纸"
            selected = false
            urls = arrayListOf(
                "https://wallpapers.example/gallery/qtbz/142.jpg",
                "https://wallpapers.example/gallery/qtbz/143.jpg",
                "https://wallpapers.example/gallery/qtbz/163.jpg",
                "https://wallpapers.example/gallery/qtbz/171.jpg",
                "https://wallpapers.example/gallery/qtbz/174.jpg",
                "https://wallpapers.example/gallery/qtbz/181.jpg",
                "https://wallpapers.example/gallery/qtbz/183.jpg",
                "https://wallpapers.example/gallery/qtbz/184.jpg",
                "https://wallpapers.example/gallery/qtbz/192.jpg"
            )
        },
        WallpaperCategory().apply { 
            name = "清新花卉"
            selected = false
            urls = arrayListOf(
                "https://wallpapers.example/gallery/qxhh/122.jpg",
                "https://wallpapers.example/gallery/qxhh/128.jpg",
                "https://wallpapers.example/gallery/qxhh/145.jpg",
                "https://wallpapers.example/gallery/qxhh/146.jpg",
                "https://wallpapers.example/gallery/qxhh/151.jpg",
                "https://wallpapers.example/gallery/qxhh/155.jpg",
                "https://wallpapers.example/gallery/qxhh/159.jpg",
                "https://wallpapers.example/gallery/qxhh/161.jpg",
                "https://wallpapers.example/gallery/qxhh/162.jpg",
                "https://wallpapers.example/gallery/qxhh/183.jpg"
            )
        },
        WallpaperCategory().apply { 
            name = "柔和护眼"
            selected = false
            urls = arrayListOf(
                "https://wallpapers.example/gallery/rhhy/105.jpg",
                "https://wallpapers.example/gallery/rhhy/109.jpg",
                "https://wallpapers.example/gallery/rhhy/120.jpg",
                "https://wallpapers.example/gallery/rhhy/129.jpg",
                "https://wallpapers.example/gallery/rhhy/140.jpg",
                "https://wallpapers.example/gallery/rhhy/147.jpg",
                "https://wallpapers.example/gallery/rhhy/157.jpg",
                "https://wallpapers.example/gallery/rhhy/167.jpg",
                "https://wallpapers.example/gallery/rhhy/188.jpg",
                "https://wallpapers.example/gallery/rhhy/196.jpg"
            )
        },
        WallpaperCategory().apply { 
            name = "自然风光"
            selected = false
            urls = arrayListOf(
                "https://wallpapers.example/gallery/zrfg/136.jpg",
                "https://wallpapers.example/gallery/zrfg/138.jpg",
                "https://wallpapers.example/gallery/zrfg/152.jpg",
                "https://wallpapers.example/gallery/zrfg/193.jpg",
                "https://wallpapers.example/gallery/zrfg/195.jpg",
                "https://wallpapers.example/gallery/zrfg/197.jpg",
                "https://wallpapers.example/gallery/zrfg/199.jpg"
            )
        }
    )

    /**
     * BaseFragment inflates this layout, then calls initView and loadData in that order.
     */
    override val layoutId = R.layout.fragment_wallpaper

    /**
     * The lists are filled by initSelection from refreshNetworkState, not here.
     */
    override fun loadData() {
    }

    /**
     * Hands the full category list to the strip, makes sure one category is selected, then shows
     * that category's images in the grid. If a category is already selected, for example the third
     * after a click, it is kept and the first is left alone; if none is, the first is marked
     * selected. An empty list leaves nothing selected and passes null to the grid.
     */
    fun initSelection() {
        categoryAdapter!!.setData(categories)
        
        // 默认选中第一个
        var selectedCategory = categories.firstOrNull { it.selected!! }
        if (selectedCategory == null && categories.isNotEmpty()) {
            categories[0].selected = true
            selectedCategory = categories[0]
        }
        
        wallpaperAdapter!!.setData(selectedCategory?.urls)
    }

    /**
     * The default false keeps the first check silent; only the try-again view passes true, to get
     * a toast while still offline. showToast is read with !!, so passing null throws.
     */
    fun refreshNetworkState(showToast: Boolean? = false) {
        // initSelection runs on every successful check and keeps whichever category is already
        // selected.
        if (NetworkChecker.isNetworkAvailable()) {
            // ll_rec is reached through a safe call but ll_no_network is not, so the layout must
            // contain ll_no_network.
            requireView().findViewById<LinearLayout>(R.id.ll_rec)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.GONE
            initSelection()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_rec)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
            if (showToast!!) {
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * rcv_sub holds the horizontal category strip and rcv_video the two-column image grid.
     */
    override fun initView() {
        StatusBarHelper.bind(requireActivity(), requireView().findViewById(R.id.rl_wallpaper_top))

        requireView().findViewById<RecyclerView>(R.id.rcv_sub).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        categoryAdapter = CategoryAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_sub).adapter = categoryAdapter
        
        // runCallback gets an empty block first. Clicking the category that is already selected
        // does nothing. Otherwise every item is unselected, the clicked one is selected, the strip
        // is redrawn, and the grid gets the clicked category's addresses and scrolls to the top.
        // For example, with the first selected, clicking position 2 clears the first and shows the
        // third's images.
        categoryAdapter!!.setOnItemClickListener { adapter, _, position ->
            runCallback(requireActivity()) {}
            val data = adapter.data
            // Checked with == true, so a null flag counts as not selected.
            if ((data[position] as WallpaperCategory).selected == true) return@setOnItemClickListener
            for (item in data) {
                (item as WallpaperCategory).selected = false
            }
            (data[position] as WallpaperCategory).selected = true
            // A full redraw, since two rows change: the old selection and the new one.
            adapter.notifyDataSetChanged()
            
            wallpaperAdapter!!.setData((data[position] as WallpaperCategory).urls)
            requireView().findViewById<RecyclerView>(R.id.rcv_video).scrollToPosition(0)
        }

        requireView().findViewById<RecyclerView>(R.id.rcv_video).layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        wallpaperAdapter = TagImageAdapter()
        wallpaperAdapter!!.addFooterView(
            View.inflate(requireContext(), R.layout.item_wallpaper_footer, null)
        )
        requireView().findViewById<RecyclerView>(R.id.rcv_video).adapter = wallpaperAdapter
        
        // The grid adapter's data holds address strings, so data[position] is cast to String. The
        // block that opens SetWallpaperActivity is passed to runCallback rather than run directly.
        wallpaperAdapter!!.setOnItemClickListener { adapter, _, position ->
            runCallback(requireActivity()) {
                SetWallpaperActivity.start2(
                    requireActivity(),
                    adapter.data[position] as String
                )
            }
        }
        // Runs only after both adapters are created and attached, since initSelection asserts both
        // non-null; this first check shows no toast.
        refreshNetworkState()
        // The try-again view repeats the check and asks for a toast if still offline.
        ClickThrottle.observe(
            requireView().findViewById(R.id.tv_try_again),
            object : ClickThrottle.ActionCallback() {
                override fun onAction() {
                    refreshNetworkState(true)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
