/*
 * Answers whether this app may post notifications, choosing the check by API level. Below KITKAT
 * it simply returns true. From KITKAT up to below O it calls AppOpsManager's checkOpNoThrow
 * through reflection. From O on it calls the notification service's
 * areNotificationsEnabledForPackage through reflection. Both helpers pass the app's own package
 * name and uid. On any reflection failure they disagree: the service check reports enabled and the
 * app-ops check reports disabled.
 */
package com.app.main.main.ui.utils

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import app.data.core.core.core.PrefsStore
/**
 * 通知的小助手
 * 用法:
 *   NotificationHelper.isNotificationEnabled(context)
 */
object NotificationHelper {

    /**
     * 判断，检查当前通知栏是否打开
     */
    fun isNotificationEnabled(context: Context): Boolean {
        PrefsStore.forContext(context).refresh()
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            return true
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT && sdkInt < Build.VERSION_CODES.O) {
            return isEnabledByAppOps(context)
        } else {
            return isEnabledByService(context)
        }
    }


    /**
     * Android 8.0 及以上：通过反射调用通知服务判断，出错时默认视为已开启
     */
    fun isEnabledByService(context: Context): Boolean {
        // Starting at true means any exception below leaves the answer as enabled.
        var result = true
        val applicationInfo = context.applicationInfo
        val appContext = context.applicationContext
        val pkg = appContext.packageName
        val uid = applicationInfo.uid
        try {
            //获取NotificationSeveice
            val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // getService is looked up as a declared, non-public method on the NotificationManager
            // class, so setAccessible is needed before invoking it.
            val getService = notificationService.javaClass.getDeclaredMethod("getService")
            getService.setAccessible(true)
            //获取该service后，再获取该Service的areNotificationsEnabledForPackage方法，用于判断当前设备是否禁用通知
            val iNotificationManager = getService.invoke(notificationService)
            // If getService returned null, the !! throws; that exception is caught, and true is
            // returned.
            val method = iNotificationManager!!::class.java
                .getDeclaredMethod(
                    "areNotificationsEnabledForPackage",
                    String::class.java,
                    Int::class.javaPrimitiveType
                )
            method.setAccessible(true)
            result = method.invoke(iNotificationManager, pkg, uid) as Boolean
        } catch (e: Exception) {
        }
        return result
    }


    /**
     * Android 8.0 以下：通过反射调用 AppOpsManager 判断
     * 用于检测当前设备是否开启通知功能，出错时视为未开启
     */
    fun isEnabledByAppOps(context: Context): Boolean {
        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val applicationInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = applicationInfo.uid
        var appOpsClass: Class<*>? = null
        try {
            appOpsClass = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod = appOpsClass.getMethod(
                "checkOpNoThrow",
                Integer.TYPE,
                Integer.TYPE,
                String::class.java
            )
            val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
            // OP_POST_NOTIFICATION is read as a static field, so the object passed to get is
            // ignored.
            val value = opPostNotificationValue.get(Int::class.java) as Int
            // Only MODE_ALLOWED counts as enabled; any other mode the call returns makes this
            // false.
            return checkOpNoThrowMethod.invoke(
                mAppOps,
                value,
                uid,
                pkg
            ) as Int == AppOpsManager.MODE_ALLOWED

        } catch (e: Exception) {

        }

        // Reached only when a lookup or invoke above throws.
        return false
    }
}
