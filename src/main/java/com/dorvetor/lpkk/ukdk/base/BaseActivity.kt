/*
 * Gives every screen a fixed theme, its layout, portrait orientation and a tinted status bar, then
 * hands off to the subclass hooks. onCreate calls initComponents last, and initComponents runs
 * initViews before loadData. Each screen is registered with ActivityStack while it is created and
 * removed from it in onDestroy.
 */
package com.dorvetor.lpkk.ukdk.base

import com.ys.memo.kiharu.R
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import common.app.util.helper.ActivityStack
import common.screen.util.StatusBarHelper

abstract class BaseActivity : AppCompatActivity() {

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme is set before super.onCreate so the window is built with it.
        setTheme(R.style.AppTheme)

        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // Any exception from forcing portrait is swallowed, so the screen still opens in whatever
        // orientation it gets.
        try{
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }catch (e:Exception){
        }

        ActivityStack.instance.register(this)

        initStatusBar()

        // This runs after setContentView and the status bar setup, so the subclass hooks can look
        // up views.
        initComponents(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()

        ActivityStack.instance.unregister(this)
    }

    /**
     * 加载布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    open fun initComponents(savedInstanceState: Bundle?) {
        // Views come first so that loadData can fill them.
        initViews(savedInstanceState)

        loadData()
    }

    open fun initStatusBar() {

        StatusBarHelper.attach(this).apply {

            /**
             * 是否启用顶部沉浸式
             */
            setTransparentStatusBar(true)

            /**
             * 设置状态栏背景色
             */
            setStatusBarColor(R.color.status_bar)

            /**
             * 顶部沉浸栏 应用生效
             */
            apply()
        }
    }


    /**
     * 加载数据
     */
    abstract fun loadData()

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    abstract fun initViews(savedInstanceState: Bundle?)
}
