// Stand-in for RxPermissions 2's headless request fragment (com.tbruyelle.rxpermissions2), which no registry here serves.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import io.reactivex.subjects.Subject

/**
 * A fragment without a view that asks the system for permissions and emits each answer on the
 * subject waiting for that permission.
 */
class RxPermissionsFragment : Fragment() {

    private val subjects = HashMap<String, Subject<Permission>>()

    init {
        // Pending requests survive a configuration change with the fragment.
        @Suppress("DEPRECATION")
        retainInstance = true
    }

    internal fun subjectFor(permission: String): Subject<Permission>? = subjects[permission]

    internal fun setSubject(permission: String, subject: Subject<Permission>) {
        subjects[permission] = subject
    }

    @Suppress("DEPRECATION")
    internal fun request(permissions: Array<String>) {
        requestPermissions(permissions, REQUEST_CODE)
    }

    @Deprecated("Deprecated in androidx.fragment")
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) return
        for (i in permissions.indices) {
            val name = permissions[i]
            // A name with no waiting subject is skipped here; RxPermissions stops handling the
            // whole result at it.
            val subject = subjects.remove(name) ?: continue
            val granted = i < grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED
            subject.onNext(Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name)))
            subject.onComplete()
        }
    }

    private companion object {
        const val REQUEST_CODE = 42
    }
}
