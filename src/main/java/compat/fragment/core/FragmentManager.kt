package compat.fragment.core

typealias FragmentManager = androidx.fragment.app.FragmentManager
