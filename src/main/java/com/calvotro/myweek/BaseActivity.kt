/*
 * Provides a shared base for activities built on a view binding: onCreate makes the binding, sets
 * it as content, runs the three init hooks in order, plays the enter animation and logs an open
 * event. finish plays the matching exit animation. On API 26 only, translucent activities get
 * their manifest orientation cleared and later orientation requests ignored, both decided by
 * isTranslucentActivity.
 */
package com.calvotro.myweek

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calvotro.myweek.ui.activity.ChooseWeekTableActivity
import com.calvotro.myweek.ui.activity.LockActivity
import com.google.firebase.analytics.FirebaseAnalytics

abstract class BaseActivity<VB : ActivityBinding> : AppCompatActivity() {

    /**
     * Subclasses can override this; when it is false, onCreate and finish skip the slide
     * animations and leave the platform's default transition.
     */
    open val isSlideTransitionEnabled: Boolean
        get() = (this !is ChooseWeekTableActivity)

    /**
     * Assigned in onCreate right after super.onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    abstract fun initViews()

    abstract fun initData()

    abstract fun initListeners()

    abstract fun createBinding(): VB

    /**
     * Tags with the runtime simple class name, so each subclass logs under its own name.
     */
    fun logMessage(msg: String) {
        AppLogger.log(javaClass.simpleName, msg)
    }

    override fun finish() {
        super.finish()
        // LockActivity always finishes with no animation whatever isSlideTransitionEnabled
        // returns; other activities slide out only when it is true.
        if (isSlideTransitionEnabled && (this !is LockActivity)) {
            overridePendingTransition(0, R.anim.activity_slide_exit_anim)
        } else {
            if ((this is LockActivity)) {
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // From API 26 the navigation bar is painted light with dark icons; assigning
        // systemUiVisibility replaces any flags set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.navigationBarColor =
                ColorDotResolver.getColor(this, android.R.color.background_light)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        // Runs before super.onCreate so the platform reads an unspecified orientation from the
        // private mActivityInfo instead of the manifest one; a failed lookup is only printed and
        // creation goes on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentActivity()) {
                try {
                    val field = Activity::class.java.getDeclaredField("mActivityInfo")
                    field.isAccessible = true
                    val o = field[this] as ActivityInfo
                    o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    field.isAccessible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onCreate(savedInstanceState)
        // Created after super.onCreate and before the hooks, so initViews, initData and
        // initListeners can all use the binding.
        binding = createBinding()
        setContentView(binding.root)
        initViews()
        initData()
        initListeners()
        if (isSlideTransitionEnabled && !(this is LockActivity)) {
            overridePendingTransition(R.anim.activity_slide_enter_anim, 0)
        } else {
            if (this is LockActivity) {
                overridePendingTransition(0, 0)
            }
        }

        val activityName = this.javaClass.simpleName
        ResultUtils.trackEvent(
            "app",
            "open_activity",
            activityName, null
        )
        val bundle = Bundle()
        // Capped at 95 characters; the prefix is 14 characters, so a 90-character class name keeps
        // only its first 81.
        var itemCategory = "open_activity|$activityName"
        if (itemCategory.length > 95) {
            itemCategory = itemCategory.substring(0, 95)
        }
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
        // Skipped without error when firebaseAnalytics is null.
        AppHolder.firebaseAnalytics?.logEvent("app", bundle)
    }

    final override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // 判断如果是透明主题的Activity,不允许设置固定的方向.
            if (isTranslucentActivity()) {
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Reads the theme's Window attributes through the internal R.styleable array and passes them
     * to the hidden static ActivityInfo.isTranslucentOrFloating; any reflection failure is printed
     * and yields false, and the TypedArray is recycled in every case.
     */
    fun isTranslucentActivity(): Boolean {
        var result = false
        var array: TypedArray? = null
        try {
            val styleId = Class
                .forName("com.android.internal.R\$styleable")
                .getField("Window")[null] as IntArray
            array = obtainStyledAttributes(styleId)
            val isTranslucentOrFloating = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            isTranslucentOrFloating.isAccessible = true
            result = isTranslucentOrFloating.invoke(
                null, array
            ) as Boolean
            isTranslucentOrFloating.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            array?.recycle()
        }
        return result
    }
}
