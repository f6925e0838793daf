/*
 * Top-level helpers for runtime permission checks, phone number masking and validation, login
 * gating, color and theme lookup, and typed click listeners. Permission checks use the application
 * context, so no activity is needed. requireLogin reads the stored is_login flag and either runs
 * its callback or opens LoginActivity. Several Activity extensions just invoke their callback, and
 * PermissionUtils forwards to the top-level functions for callers that expect an object.
 */
package shell.feature.base.util

import app.auth.LoginActivity
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.mainapp.base.application.AppController
import java.util.regex.Pattern
import org.jetbrains.anko.startActivity
import shell.common.base.util.readFlag

@JvmField
val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

@JvmField
val CAMERA_PERMISSIONS = arrayOf(
    Manifest.permission.CAMERA
)

fun getStoragePermissions(): Array<String> = STORAGE_PERMISSIONS
fun getCameraPermissions(): Array<String> = CAMERA_PERMISSIONS

// Runtime permissions only need checking from Android M on
fun hasPermission(permission: String): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ContextCompat.checkSelfPermission(
            AppController.appContext(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    } else true
}

internal fun hasPermissions(vararg permissions: String?): Boolean {
    // An empty argument list returns true; a null entry throws from the !! before any check is
    // made.
    return permissions.all { hasPermission(it!!) }
}

/**
 * Keeps the first three characters and everything from index 7 on, replacing indices 3 to 6, so
 * 13812345678 becomes 138****5678; input shorter than seven characters throws inside the try and
 * yields an empty string.
 */
fun maskPhoneNumber(phhoneNumber: String): String {
    try {
        //获取手机号的前三位
        val start = phhoneNumber.substring(0, 3)
        //获取手机号的中间四位
        val tempMiddle = phhoneNumber.substring(3, 7)
        //中间隐藏
        val middle = tempMiddle.replace(tempMiddle, "****")
        //获取手机号的后四位
        val end = phhoneNumber.substring(7)
        return "$start$middle$end"
    } catch (e: Exception) {
        return ""
    }
}

fun isValidMobile(mobiles: String?): Boolean {
    try {
        // Matches exactly eleven digits where a 1 is followed by 3 to 9, such as 13812345678; any
        // exception is reported as false.
        val regex = "^1[3-9]\\d{9}$"
        val pattern = Pattern.compile(regex);
        val matcher = pattern.matcher(mobiles);
        return matcher.matches();
    } catch (e: Exception) {
        // 格式错误
        return false;
    }
}

/**
 * Computed on every read, so it reflects the stored flag at the moment of the call.
 */
val isLoggedIn get() = "is_login".readFlag()

fun View.getViewColor(resId: Int) = context.getColorCompat(resId)

fun Context.getColorCompat(resId: Int) = ContextCompat.getColor(this, resId)

fun TypedValue.resolveResourceId(resId: Int, theme: Resources.Theme): Int {
    // With reference resolution on, the attribute is written into this TypedValue, whose
    // resourceId is returned.
    theme.resolveAttribute(resId, this, true)
    return resourceId
}

fun <T : View> T.setOnClickAction(blk: T.() -> Unit) {
    // The listener receives the clicked view as View; casting it back to T lets the block run with
    // the typed receiver.
    @Suppress("UNCHECKED_CAST")
    setOnClickListener { (it as T).blk() }
}

fun Activity.showPermissionDialog(
    viewGroup: ViewGroup,
    requestCode: Int = 0,
    callback: (() -> Unit)? = null,
) {
    callback?.invoke()
}

/**
 * Runs the callback and returns true only when logged in; otherwise it opens the login screen
 * without calling the callback and returns false.
 */
fun FragmentActivity.requireLogin(callback: (() -> Unit)?): Boolean {
    val isLogin = isLoggedIn
    if (isLogin) {
        callback?.invoke()
        return true
    }
    goToLogin(this)
    return false
}

fun Activity.dismissAndCallback(callback: (() -> Unit)?) {
    callback?.invoke()
}

fun Activity.runCallback(callback: (() -> Unit)?) {
    callback?.invoke()
}

fun Activity.notifyCallback(callback: (() -> Unit)?) {
    callback?.invoke()
}

/** [runCallback] for callers that pass the activity as an argument. */
@JvmName("runCallbackFor")
fun runCallback(activity: Activity, callback: (() -> Unit)?) = activity.runCallback(callback)

/** [showPermissionDialog] for callers that pass the activity as an argument. */
fun showPermissionDialog(activity: Activity, viewGroup: ViewGroup) = activity.showPermissionDialog(viewGroup)

/** The helpers above, for callers that reach them as members of PermissionUtils. */
object PermissionUtils {
    fun isLoggedIn() = isLoggedIn

    // A null number becomes an empty string, which the masking function turns into an empty
    // result.
    fun maskPhoneNumber(phoneNumber: String?) = shell.feature.base.util.maskPhoneNumber(phoneNumber ?: "")

    // Forwards to runCallback, so the callback runs immediately.
    fun showPermissionDialog(activity: Activity, callback: () -> Unit) = activity.runCallback(callback)

    fun runWithPermission(activity: Activity, callback: () -> Unit) = activity.runCallback(callback)

    fun hasPermissions(vararg permissions: String?) = shell.feature.base.util.hasPermissions(*permissions)

    fun getStoragePermissions() = shell.feature.base.util.getStoragePermissions()
}

fun goToLogin(context: FragmentActivity) = context.startActivity<LoginActivity>()
