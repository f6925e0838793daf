/*
 * Drives the wallpaper tab end to end under Robolectric: it builds MainActivity, switches to the
 * fourth tab, reads the category and image grids, then builds SetWallpaperActivity from the intent
 * the grid started and runs its download and set paths. The tap helpers click and then advance the
 * main looper by one second, so posted work and click debounce windows have passed before the next
 * assertion. The network helper swaps the shadow ConnectivityManager's active network, and the app
 * reads it on its next check, not when it changes. The preview helper must run right after a grid
 * tap, because it takes the next started intent.
 */
package app.ui.main.page.wallpaper

import android.Manifest
import android.app.WallpaperManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.db.CallShowFiles
import app.download.db.DownloadDao
import app.download.db.ImageLoaderHolder
import app.gallery.ui.main.common.TagImageAdapter
import com.dorvetor.lpkk.ukdk.MainActivity
import com.dorvetor.lpkk.ukdk.wallpaper.SetWallpaperActivity
import com.ys.memo.kiharu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.io.File
import java.util.concurrent.TimeUnit

/** The fourth tab: wallpaper categories and images, and the screen that downloads and sets one. */
class WallpaperTabTest : AppTest() {

    /**
     * Runs before each test and before any activity is built, so the storage permission, the
     * external dir and an empty loader slot are all in place when the tab first loads.
     */
    @Before
    fun grantAndDropTheLoader() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        ShadowEnvironment.addExternalDir("sdcard")
        // The loader is kept for the process; a new test's application has its own database.
        ImageLoaderHolder::class.java.getDeclaredField("loader").apply { isAccessible = true }.set(null, null)
    }

    /**
     * True installs a connected Wi-Fi NetworkInfo as the active network, and false clears it, so
     * the app sees no active network at all.
     */
    private fun network(up: Boolean) {
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        cm.setActiveNetworkInfo(if (up) ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
    }

    /**
     * Idling the looper after the click lets the tab's fragment transaction commit, and the !!
     * fails the test at once if wallpaperFragment was never created.
     */
    private fun wallpaperTab(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_four).performClick()
        ShadowLooper.idleMainLooper()
        return main.wallpaperFragment!!.requireView()
    }

    /**
     * Only positions the grid has laid out have a view holder, so a position off screen throws
     * here instead of tapping nothing.
     */
    private fun RecyclerView.tap(position: Int) {
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun tap(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** Waits until each cell laid out in the grid shows its picture from the server. */
    private fun waitForPictures(grid: RecyclerView) = waitFor {
        (0 until grid.childCount).all { grid.getChildAt(it).findViewById<ImageView>(R.id.mImage).drawable != null }
    }

    /** Taps the grid's first picture and opens the preview it starts, once the picture shows. */
    private fun preview(grid: RecyclerView): SetWallpaperActivity {
        grid.tap(0)
        // nextStartedActivity consumes the intent the tap started, so a second call without a new
        // tap returns null and the build fails.
        val screen = Robolectric.buildActivity(SetWallpaperActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { screen.findViewById<ImageView>(R.id.iv_photo).drawable != null }
        return screen
    }

    @Test
    fun aTappedWallpaperDownloadsWithItsPercentAndIsSet() {
        val tab = wallpaperTab()
        val categories = tab.findViewById<RecyclerView>(R.id.rcv_sub)
        // The default category's list is already loaded when the tab shows, so its first URL can
        // be checked without a tap.
        assertEquals(6, categories.adapter!!.itemCount)
        val grid = tab.findViewById<RecyclerView>(R.id.rcv_video)
        val images = grid.adapter as TagImageAdapter
        assertEquals("https://wallpapers.example/gallery/cscz/141.jpg", images.data[0])
        // Tapping category 1 replaces the grid's data: 10 images, the first of which is the URL
        // downloaded below.
        categories.tap(1)
        assertEquals(10, images.data.size)
        val url = "https://wallpapers.example/gallery/dwbz/106.jpg"
        assertEquals(url, images.data[0])
        waitForPictures(grid)

        val screen = preview(grid)
        val percents = ArrayList<String>()
        // The watcher is added before the download starts, so it records every text the percent
        // view is given from then on, and nothing set earlier.
        screen.findViewById<TextView>(R.id.tv_load_percent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) { percents.add(s.toString()) }
        })
        val download = screen.findViewById<View>(R.id.ll_tv_download)
        tap(download)
        waitFor { download.visibility == View.GONE }
        // A text like "37%" becomes 37, and a text without a number throws and fails the test.
        val numbers = percents.map { it.removeSuffix("%").toInt() }
        assertEquals(100, numbers.last())
        // Comparing the list with its sorted copy checks that the percent never goes down, and
        // repeats pass: [10, 10, 100] is accepted.
        assertEquals(numbers.sorted(), numbers)
        assertTrue(numbers.size > 1)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val file = File(CallShowFiles.getImagePath(url))
        val record = DownloadDao(app).findById(url)
        // The finished record must have status 2, and its completed and total sizes must both
        // equal the length of the file on disk.
        assertEquals(2, record.status)
        assertEquals(file.length(), record.completedSize)
        assertEquals(file.length(), record.totalSize)
        tap(screen.findViewById(R.id.ll_back))
        assertTrue(screen.isFinishing)

        // A second tap finds the picture downloaded: no download to offer, and it can be set.
        val again = preview(grid)
        assertEquals(View.GONE, again.findViewById<View>(R.id.ll_tv_download).visibility)
        tap(again.findViewById(R.id.tv_set))
        waitFor { again.isFinishing }
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        // The shadow WallpaperManager keeps the bitmap that was set, so a null here means the set
        // call never reached it.
        val wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)
        assertEquals(360, wallpaper!!.width)
    }

    @Test
    fun withoutNetworkTheRetryViewShowsUntilTheNetworkIsBack() {
        network(false)
        val tab = wallpaperTab()
        val retry = tab.findViewById<View>(R.id.ll_no_network)
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.ll_rec).visibility)
        // A retry while the network is still down leaves the retry view up and only shows the
        // toast.
        tap(tab.findViewById(R.id.tv_try_again))
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())

        network(true)
        // Once the network is back, the same retry hides the retry view, shows the list and loads
        // the 10 images.
        tap(tab.findViewById(R.id.tv_try_again))
        assertEquals(View.GONE, retry.visibility)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.ll_rec).visibility)
        val grid = tab.findViewById<RecyclerView>(R.id.rcv_video)
        assertEquals(10, (grid.adapter as TagImageAdapter).data.size)
        waitForPictures(grid)
    }

    @Test
    fun settingNeedsTheFileAndAFailedDownloadLeavesNone() {
        val url = "https://wallpapers.example/none/1.jpg"
        // start2 opens the set screen directly for a URL that was never downloaded, with no grid
        // involved.
        SetWallpaperActivity.start2(Robolectric.buildActivity(MainActivity::class.java).setup().get(), url)
        val screen = Robolectric.buildActivity(SetWallpaperActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Setting without a file is refused with a toast, and back stays usable.
        tap(screen.findViewById(R.id.tv_set))
        assertEquals("请下载后再来设置哦", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.findViewById<View>(R.id.ll_back).isEnabled)

        val download = screen.findViewById<View>(R.id.ll_tv_download)
        network(false)
        // An offline download fails before any record is written, so the DAO finds nothing for the
        // URL.
        tap(download)
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
        assertNull(DownloadDao(app).findById(url))

        network(true)
        tap(download)
        // With the network up, the download runs and fails, ending at status 3. The idle after it
        // lets the screen's reset, posted to the main thread, run before the views are checked.
        waitFor { DownloadDao(app).findById(url)?.status == 3 }
        ShadowLooper.idleMainLooper()
        assertTrue(screen.findViewById<View>(R.id.ll_back).isEnabled)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_download).visibility)
        assertEquals(View.VISIBLE, download.visibility)
        // The failed download leaves no file at the image path, partial or whole.
        assertFalse(File(CallShowFiles.getImagePath(url)).exists())
    }
}
