// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissions), which no registry here serves.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

/**
 * Asks [activity]'s user for runtime permissions when an Observable returned here is subscribed
 * to (on the main thread). Permissions already granted are answered at once; the others are
 * requested through a headless fragment added to the activity, and answered when the system
 * reports the user's choice.
 */
class RxPermissions(private val activity: FragmentActivity) {

    /** Emits one [Permission] per requested name, in the order given. */
    fun requestEach(vararg permissions: String): Observable<Permission> {
        val names: Array<String> = arrayOf(*permissions)
        return Observable.defer { requestImplementation(names) }
    }

    /**
     * Emits a single [Permission] naming all of [permissions]: granted only if every one is, and
     * with a rationale flag if any denied one would show a rationale.
     */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        val names: Array<String> = arrayOf(*permissions)
        return Observable.defer {
            if (names.isEmpty()) {
                // An empty list is answered with one granted Permission here; RxPermissions throws
                // IllegalArgumentException for it.
                Observable.just(Permission("", true, false))
            } else {
                requestImplementation(names).toList().toObservable().map { results ->
                    Permission(
                        results.joinToString(", ") { it.name },
                        results.all { it.granted },
                        results.any { !it.granted && it.shouldShowRequestPermissionRationale }
                    )
                }
            }
        }
    }

    private fun requestImplementation(permissions: Array<String>): Observable<Permission> {
        require(permissions.isNotEmpty()) { "RxPermissions needs at least one permission to request" }
        val answers = ArrayList<Observable<Permission>>(permissions.size)
        val toRequest = ArrayList<String>()
        var fragment: RxPermissionsFragment? = null
        for (name in permissions) {
            // Permissions revoked by policy are not checked here; RxPermissions answers those
            // denied without asking.
            if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(Permission(name, true, false)))
                continue
            }
            val headless = fragment ?: headlessFragment().also { fragment = it }
            var subject = headless.subjectFor(name)
            if (subject == null) {
                // A replaying subject keeps the answer for concat, which subscribes to it only after
                // the answers before it have completed.
                subject = ReplaySubject.create()
                headless.setSubject(name, subject)
                toRequest.add(name)
            }
            answers.add(subject)
        }
        if (toRequest.isNotEmpty()) fragment!!.request(toRequest.toTypedArray())
        return Observable.concat(answers)
    }

    private fun headlessFragment(): RxPermissionsFragment {
        val manager = activity.supportFragmentManager
        (manager.findFragmentByTag(TAG) as? RxPermissionsFragment)?.let { return it }
        val fragment = RxPermissionsFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}
