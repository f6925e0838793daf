/*
 * Provides a base dialog fragment that subclasses set up through abstract hooks for layout, width
 * ratio, entry animation and full-screen mode. onCreateView inflates the layout, onViewCreated
 * passes the view to initView and plays the animation, and onStart makes the window background
 * transparent and sets its width. showFragment sets DialogFragment's private shown flags by
 * reflection, then adds this fragment or shows an existing one with the same tag. dismiss and
 * onSaveInstanceState tolerate state loss; the latter calls noteStateNotSaved on the host's
 * fragment controller by reflection and caches the target after the first lookup.
 */
package app.main.core.common.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils

import java.lang.reflect.Field
import java.lang.reflect.Method

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
abstract class CustomDialogFragment : DialogFragment() {

    lateinit var rootView: View

    abstract fun getLayoutRes(): Int

    abstract fun getWidthRatio(): Float

    abstract fun initView(view: View?, savedInstanceState: Bundle?)

    /**
     * Runs under lock and uses dismissAllowingStateLoss, so dismissing after state is saved does
     * not throw; any exception is ignored.
     */
    override fun dismiss() {
        synchronized(lock) {
            try {
                super.dismissAllowingStateLoss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Set only in onCreateView when not full screen; onStart falls back to the fragment's own
     * resources otherwise.
     */
    var displayMetrics: DisplayMetrics? = null
    var windowWidth = 0
    var widthRatioValue = 1f
    val lock = Any()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!isFullScreen() && dialog != null) {
            // The title feature must be requested before content is set, which is why it happens
            // here rather than in onStart.
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            displayMetrics = activity!!.resources.displayMetrics
        }
        // A layout id of 0 stops creation with a RuntimeException before inflation.
        if (getLayoutRes() == 0) {
            throw RuntimeException("需要设置布局文件")
        }
        return inflater.inflate(getLayoutRes(), container, false)
    }

    abstract fun animationRes(): Int
    abstract fun isFullScreen(): Boolean

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs right after the superclass saves state, clearing the host's saved flag through the
        // reflective call below.
        noteStateNotSaved()
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
                val attributes = window.attributes
                widthRatioValue = getWidthRatio()
                // For example, ratio 0.8 on a 1080-pixel-wide display gives 864; ratio 0 leaves
                // the width as WRAP_CONTENT.
                windowWidth = if (widthRatioValue == 0f) {
                    WindowManager.LayoutParams.WRAP_CONTENT
                } else {
                    ((displayMetrics ?: resources.displayMetrics).widthPixels * widthRatioValue).toInt()
                }
                attributes.width = windowWidth
                window.attributes = attributes
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before rootView is assigned, so on first creation it must use its
        // parameter, since reading rootView would throw.
        initView(view, savedInstanceState)
        rootView = view
        // A resource id of 0 means no entry animation.
        if (animationRes() != 0) {
            rootView.startAnimation(AnimationUtils.loadAnimation(activity, animationRes()))
        }
    }


    /**
     * 兼容Android3.0以上，状态保存后通过反射调用noteStateNotSaved()。
     */
    var noteStateNotSavedMethod: Method? = null
    /**
     * Together with noteStateNotSavedMethod, caches the lookup; once both are set, later calls
     * skip the class walk.
     */
    var fragments: Any? = null
    val classNames = arrayOf("Activity", "FragmentActivity")
    open fun noteStateNotSaved() {
        try {
            if (Build.VERSION.SDK_INT < 11) {
                return
            }
            // 在名为Activity或FragmentActivity的父类中利用反射拿到mFragments，
            // 如果拿到了就调用其noteStateNotSaved()
            if (noteStateNotSavedMethod != null && fragments != null) {
                noteStateNotSavedMethod!!.invoke(fragments)
                return
            }
            var cls: Class<*>? = activity?.javaClass
            // Walks up from the host activity's class until a superclass is named Activity or
            // FragmentActivity; if none matches, reaching null throws and the catch below ends the
            // call.
            do {
                cls = cls!!.superclass
            } while (!(classNames[0] == cls!!.simpleName) && !(classNames[1] == cls.simpleName))
            // getDeclaredField searches only the matched class itself, not its superclasses.
            val fragmentMgrField = findField(cls, "mFragments")
            if (fragmentMgrField != null) {
                fragments = fragmentMgrField[activity]
                // If mFragments holds null, no method is looked up and nothing is invoked.
                noteStateNotSavedMethod = if (fragments == null) null else findMethod(
                    fragments!!, "noteStateNotSaved"
                )
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragments)
                }
            }
        } catch (ex: Exception) {
        }
    }

    @Throws(NoSuchFieldException::class)
    open fun findField(activity: Class<*>, fieldName: String): Field {
        try {
            val field = activity.getDeclaredField(fieldName)
            field.isAccessible = true
            return field
        } finally {
            activity.superclass
        }
    }

    /**
     * Searches declared methods from the instance's class upward, stopping before Object, and
     * returns null when no class declares a match.
     */
    open fun findMethod(instance: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var cls: Class<*>? = instance.javaClass
        while (cls != Any::class.java) {
            try {
                return cls!!.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: Exception) {
                cls = cls!!.superclass
            }
        }
        return null
    }


    fun showFragment(
        fm: FragmentManager,
        tag: String?,
    ) {
        // 反射重置mDismissed和mShownByMe，视为已由本方法显示
        try {
            // Sets mDismissed to false and mShownByMe to true; a failure on either field is
            // printed and the transaction still runs.
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val mShown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShown.isAccessible = true
            mShown[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = fm.beginTransaction()
        // If a fragment with this tag already exists, it is shown instead of adding this instance.
        val prev = fm.findFragmentByTag(tag)
        if (prev != null) {
            ft.show(prev)
        } else {
            ft.add(this, tag)
        }
        ft.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
