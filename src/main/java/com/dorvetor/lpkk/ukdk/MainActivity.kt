/*
 * Hosts a bottom bar of four tabs that swap fragments inside the fl_main container, with one
 * lazily created fragment kept per tab in a nullable field. Every tab click builds a single
 * transaction. It hides each fragment created so far, resets all four tab views, asks the status
 * bar helper for full screen, then adds the chosen fragment on its first visit or shows the kept
 * one, and commits. A tab's LinearLayout isSelected flag records the active tab, so tapping it
 * again does nothing. Startup shows the home tab first, and leaving needs two back presses within
 * two seconds.
 */
package com.dorvetor.lpkk.ukdk

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.ys.memo.kiharu.R

import common.screen.util.StatusBarHelper
import app.experience.module.ui.menu.page.MenuFragment
import app.ui.home.feature.call.MnicallFragment
import com.seltetra.ui.main.home.HomeFragment
import app.ui.main.page.wallpaper.WallpaperFragment

class MainActivity : BaseActivity() {
    private val handler = Handler()
    /**
     * Each of these four fields stays null until its tab is first opened, and then keeps the same
     * instance for the life of the activity, so a tab's fragment is reused rather than rebuilt on
     * each visit.
     */
    var homeFragment: HomeFragment? = null
    var menuFragment: MenuFragment? = null
    var mnicallFragment: MnicallFragment? = null
    var wallpaperFragment: WallpaperFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Makes sure homeFragment exists before showHomeTab runs, because showHomeTab dereferences it
     * with !! and would throw on null.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        System.currentTimeMillis()
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        showHomeTab()
        // The click handlers ignore their View argument; each one reads its own tab's isSelected
        // flag instead.
        this.findViewById<LinearLayout>(R.id.ll_one).setOnClickListener(this::onHomeTabClick)
        this.findViewById<LinearLayout>(R.id.ll_two).setOnClickListener(this::onMenuTabClick)
        this.findViewById<LinearLayout>(R.id.ll_three).setOnClickListener(this::onMnicallTabClick)
        this.findViewById<LinearLayout>(R.id.ll_four).setOnClickListener(this::onWallpaperTabClick)
    }

    /**
     * Each fragment that has been created is hidden in the container. The fields keep their
     * references, so a later visit shows the same object again.
     */
    fun hideFragments(transaction: FragmentTransaction) {
        // Only queues hide operations on the caller's transaction and never commits; the tab
        // handlers commit after adding or showing their own fragment, so hiding and showing land
        // together.
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (menuFragment != null) {
            transaction.hide(menuFragment!!)
        }
        if (mnicallFragment != null) {
            transaction.hide(mnicallFragment!!)
        }
        if (wallpaperFragment != null) {
            transaction.hide(wallpaperFragment!!)
        }
    }

    override fun loadData() {

    }

    /**
     * Returns all four tabs to the normal text color, normal icon and unselected state. The
     * isSelected flags cleared here are what the click handlers read to tell a repeat tap from a
     * switch.
     */
    fun resetTabs() {
        this.findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        this.findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        this.findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        this.findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        this.findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_normal))
        this.findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_normal))
        this.findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_normal))
        this.findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_normal))
        this.findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_normal)
        this.findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_menu_normal)
        this.findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_call_normal)
        this.findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tab_wallpaper_normal)
    }

    /**
     * Starts at 0, so the first back press always falls outside the window and only shows the
     * prompt.
     */
    var lastBackPressTime: Long = 0
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // 检查距离上次按下的时间
        if (currentTime - lastBackPressTime > 2000) {
            // 提示用户再次按下退出应用
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    // Intentionally does not call super, so no instance state is saved
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * Adds homeFragment straight into fl_main without hiding anything or calling resetTabs, since
     * no tab fragment has been added by this activity yet at this point. homeFragment must be
     * non-null before the call. It also marks tab one selected, which makes a later tap on the
     * home tab a no-op until another tab is chosen.
     */
    fun showHomeTab() {
        val helper = StatusBarHelper.getInstance(this)
        helper.isFullScreen = true
        helper.refresh()
        val supportFragmentManager = this.supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_main, homeFragment!!)
        transaction.commit()
        this.findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.main_blue))
        this.findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_selected)
        this.findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    private fun onHomeTabClick(view: View) {
        // A tap on the tab already active returns here, before any transaction, view change or
        // analytics event happens.
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
            return
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // All known fragments are hidden and every tab is reset before the chosen one is marked.
        // The active tab's look must be set after resetTabs, or it would be cleared again.
        hideFragments(transaction)
        resetTabs()
        MobclickAgent.onEvent(this, "home")
        val helper = StatusBarHelper.getInstance(this)
        helper.isFullScreen = true
        helper.refresh()

        // On the first visit the new instance is stored in the field before being added, so
        // hideFragments can hide it on later switches. After that the kept instance is only shown
        // again.
        var fragment: HomeFragment? = homeFragment
        if (fragment == null) {
            fragment = HomeFragment()
            homeFragment = fragment
            transaction.add(R.id.fl_main, fragment)
        } else {
            transaction.show(fragment)
        }
        this.findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.main_blue))
        this.findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_selected)
        this.findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        // One commit applies the hides and the add or show together, so the container changes
        // in a single step.
        transaction.commit()
    }


    /**
     * Follows the same steps as the home handler, using the menu fields and views, with its own
     * analytics event name.
     */
    private fun onMenuTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
            return
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        MobclickAgent.onEvent(this, "ring")
        val helper = StatusBarHelper.getInstance(this)
        helper.isFullScreen = true
        helper.refresh()
        // The first visit creates MenuFragment and stores it in menuFragment. Later visits reuse
        // and show that stored instance.
        var fragment: MenuFragment? = menuFragment
        if (fragment == null) {
            fragment = MenuFragment()
            menuFragment = fragment
            transaction.add(R.id.fl_main, fragment)
        } else {
            transaction.show(fragment)
        }
        this.findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.main_blue))
        this.findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_menu_selected)
        this.findViewById<LinearLayout>(R.id.ll_two).isSelected = true
        transaction.commit()
    }

    /**
     * Follows the same steps as the home handler for the third tab, using mnicallFragment and the
     * tv_three, iv_three and ll_three views.
     */
    private fun onMnicallTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
            return
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        MobclickAgent.onEvent(this, "mnicall")
        val helper = StatusBarHelper.getInstance(this)
        helper.isFullScreen = true
        helper.refresh()
        var fragment: MnicallFragment? = mnicallFragment
        if (fragment == null) {
            fragment = MnicallFragment()
            mnicallFragment = fragment
            transaction.add(R.id.fl_main, fragment)
        } else {
            transaction.show(fragment)
        }
        this.findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.main_blue))
        this.findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_call_selected)
        this.findViewById<LinearLayout>(R.id.ll_three).isSelected = true
        transaction.commit()
    }
    /**
     * Follows the same steps as the home handler for the fourth tab, using wallpaperFragment and
     * the tv_four, iv_four and ll_four views.
     */
    private fun onWallpaperTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
            return
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabs()
        MobclickAgent.onEvent(this, "diary")
        val helper = StatusBarHelper.getInstance(this)
        helper.isFullScreen = true
        helper.refresh()
        var fragment: WallpaperFragment? = wallpaperFragment
        if (fragment == null) {
            fragment = WallpaperFragment()
            wallpaperFragment = fragment
            transaction.add(R.id.fl_main, fragment)
        } else {
            transaction.show(fragment)
        }
        this.findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.main_blue))
        this.findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tab_wallpaper_selected)
        // Setting ll_four selected after resetTabs is what makes the next tap on this tab return
        // early.
        this.findViewById<LinearLayout>(R.id.ll_four).isSelected = true
        transaction.commit()
    }
}
