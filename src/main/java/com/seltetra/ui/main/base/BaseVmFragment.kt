package com.seltetra.ui.main.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import app.common.module.ui.BaseFragment

/** A tab's fragment with a view model, which it observes once its views are set up. */
abstract class BaseVmFragment<VM : ViewModel> : BaseFragment() {

    /** Supplies the view model; read through [viewModel]. */
    abstract val schedules: VM

    /**
     * Every read goes through schedules, so a computing getter is called each time.
     */
    val viewModel: VM get() = schedules

    abstract fun startObserve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the views exist when observing starts.
        startObserve()
    }
}
