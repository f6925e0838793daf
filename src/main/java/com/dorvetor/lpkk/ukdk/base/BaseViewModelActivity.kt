package com.dorvetor.lpkk.ukdk.base

import android.os.Bundle
import com.taltenia.trrafaf.schedule.BaseViewModel

abstract class BaseViewModelActivity<VM : BaseViewModel> : BaseActivity() {

    /**
     * Assigned in initComponents before observeData, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    /** The view model under the name the screens read it by. */
    val viewModel: VM get() = mViewModel

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    override fun initComponents(savedInstanceState: Bundle?) {
        // ViewModel is created and observed before super runs initViews and loadData, so those may
        // use it.
        mViewModel = createViewModel()
        observeData()
        super.initComponents(savedInstanceState)
    }

    /**
     * 创建ViewModel
     *
     * @return ViewModel
     */
    abstract fun createViewModel(): VM

    /**
     * 初始化 ViewModel data
     */
    abstract fun observeData()
}
