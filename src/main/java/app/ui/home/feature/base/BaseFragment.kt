package app.ui.home.feature.base

typealias BaseFragment = app.common.module.ui.BaseFragment
