package compat.fragment.core

typealias BaseDialogFragment = androidx.fragment.app.DialogFragment
