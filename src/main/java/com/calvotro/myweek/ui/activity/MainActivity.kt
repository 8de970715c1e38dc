package com.calvotro.myweek.ui.activity

import androidx.viewbinding.ViewBindings
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.TooltipCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.calvotro.myweek.ActivityMainBinding
import com.calvotro.myweek.AppBroadcastReceiver
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.AppUtils
import com.calvotro.myweek.AppBackupManager
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.CalendarFragment
import com.calvotro.myweek.MonthCalendarFragment
import com.calvotro.myweek.ApiService
import com.calvotro.myweek.UpdateHelper
import com.calvotro.myweek.CheckedChangeListener
import com.calvotro.myweek.DatabaseHolder
import com.calvotro.myweek.DateTimeUtils
import com.calvotro.myweek.DrawerActionHandler
import com.calvotro.myweek.DrawerBinding
import com.calvotro.myweek.DrawerListener
import com.calvotro.myweek.HistoryFragment
import com.calvotro.myweek.NavigationListener
import com.calvotro.myweek.OrientationListener
import com.calvotro.myweek.PagerAdapter
import com.calvotro.myweek.Presenter
import com.calvotro.myweek.R
import com.calvotro.myweek.ReminderFragment
import com.calvotro.myweek.ReminderPresenter
import com.calvotro.myweek.ResourceUtils
import com.calvotro.myweek.RoutineFragment
import com.calvotro.myweek.ScreenUtils
import com.calvotro.myweek.ResponseCallback
import com.calvotro.myweek.SeekBarListener
import com.calvotro.myweek.SplashAnimatorListener
import com.calvotro.myweek.MainToolbarBinding
import com.calvotro.myweek.ToolbarItemBinding
import com.calvotro.myweek.UpdateListener
import com.calvotro.myweek.ViewUtils
import com.calvotro.myweek.ui.view.DrawableCenterButton
import com.calvotro.myweek.ui.view.NoScrollViewPager
import com.calvotro.myweek.ui.view.RangeSeekBar
import com.calvotro.myweek.ui.view.SwitchButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.time.LocalDate

class MainActivity : BaseActivity<ActivityMainBinding>() {

    lateinit var presenter: Presenter

    @JvmField var currentPage = 0
    lateinit var adapter: PagerAdapter
    @JvmField var calendarFragment: CalendarFragment? = null
    @JvmField var reminderFragment: ReminderFragment? = null
    @JvmField var monthCalendarFragment: MonthCalendarFragment? = null
    @JvmField var routineListFragment: RoutineFragment? = null
    @JvmField var historyFragment: HistoryFragment? = null

    // the toolbar shows the next-week title (MAIN_ACTION_NEXT_WEEK_TITLE)
    @JvmField var showsNextWeekTitle = false

    val todayDay = DateTimeUtils.dayNumber(LocalDate.now())
    lateinit var receiver: AppBroadcastReceiver
    lateinit var updateListener: UpdateListener

    var weekCompactMode = false
    var weekDoubleWeekMode = false
    var weekMinHour = 6
    var weekMaxHour = 28

    var orientationListener: OrientationListener? = null

    override val isSlideTransitionEnabled: Boolean get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = Presenter(15, false)
        setTheme(R.style.AppTheme_Main)
        super.onCreate(savedInstanceState)

        // Splash overlay on top of the decor view that fades out after a delay
        val decorView = window.decorView as ViewGroup
        val scaleRes = ResourceUtils.getDrawable(this, R.drawable.splash_background)
        val iconRes = ResourceUtils.getDrawable(this, R.drawable.ic_splash_hint)
        val endAction = NavigationListener(this)

        val overlay = LayoutInflater.from(decorView.context)
            .inflate(R.layout.cs_view_splash_local, null) as FrameLayout
        overlay.isClickable = true
        val imageContainer = overlay.findViewById<View>(R.id.content)
        val logoView = overlay.findViewById<ImageView>(R.id.image_logo)
        val hintView = overlay.findViewById<ImageView>(R.id.image_hint)
        val logoLayoutParams = logoView.layoutParams as FrameLayout.LayoutParams
        logoLayoutParams.topMargin = (resources.displayMetrics.heightPixels * 0.2).toInt()
        val hintLayoutParams = hintView.layoutParams as FrameLayout.LayoutParams
        val deviceVerticalOffset = ScreenUtils.dpToPx(32f)
        val defaultDisplay = (getSystemService(android.content.Context.WINDOW_SERVICE) as android.view.WindowManager).defaultDisplay
        val size = Point()
        defaultDisplay.getSize(size)
        val realSize = Point()
        defaultDisplay.getRealSize(realSize)
        val deviceDpiOffsetHorizontal = if (size.x < realSize.x) {
            realSize.x - size.x
        } else if (size.y < realSize.y) {
            realSize.y - size.y
        } else {
            0
        }
        hintLayoutParams.bottomMargin = deviceVerticalOffset + deviceDpiOffsetHorizontal
        if (scaleRes != null)
            imageContainer.background = scaleRes
        logoView.setImageDrawable(null)
        hintView.setImageDrawable(iconRes)
        decorView.addView(overlay)

        val animator = ObjectAnimator.ofFloat(overlay, "alpha", 0f)
        animator.duration = 300L
        animator.addListener(SplashAnimatorListener(decorView, overlay, endAction))
        animator.startDelay = 2000L
        animator.start()

        if (AppBackupManager.instance == null) {
            synchronized(AppBackupManager.lock) {
                if (AppBackupManager.instance == null) {
                    AppBackupManager.instance = AppBackupManager()
                    val backup = AppBackupManager.instance
                    backup!!.context = applicationContext.applicationContext
                }
            }
        }
        AppBackupManager.instance?.handleIntent(this, intent)

        receiver = AppBroadcastReceiver(this, 3)
        val filter = IntentFilter().apply {
            addAction("MAIN_ACTION_REFRESH_CALENDAR")
            addAction("MAIN_ACTION_REFRESH_WEEK")
            addAction("MAIN_ACTION_REFRESH_REMINDER")
            addAction("MAIN_ACTION_REFRESH_ROUTINE")
            addAction("MAIN_ACTION_REDRAW")
            addAction("MAIN_ACTION_BADGE")
            addAction("MAIN_ACTION_WEEKLY")
            addAction("MAIN_ACTION_NEXT_WEEK_TITLE")
            addAction("android.intent.action.DATE_CHANGED")
            addAction("android.intent.action.TIMEZONE_CHANGED")
            addAction("android.intent.action.TIME_SET")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UpdateHelper.getInstance(applicationContext)?.bannerListener = null
        (UpdateHelper.getInstance(applicationContext)?.updateListeners as ArrayList<Any>?)?.remove(updateListener)
        DatabaseHolder.getTempFile()?.delete()
        unregisterReceiver(receiver)
        orientationListener?.disable()
        orientationListener = null
    }

    override fun onPause() {
        val prefs = AppContextProvider.preferences(AppContextProvider.appContext())
        if (prefs.getBoolean("SETTINGS_AUTO_BACKUP", false)) {
            val lastTime = AppContextProvider.preferences(AppContextProvider.appContext()).getLong("LAST_AUTO_BACKUP_TIME", 0L)
            val now = System.currentTimeMillis()
            val days = (now - lastTime) / 86400000L
            if (lastTime == 0L || days >= 1L) {
                if (AppBackupManager.instance == null) {
                    synchronized(AppBackupManager.lock) {
                        if (AppBackupManager.instance == null) {
                            AppBackupManager.instance = AppBackupManager()
                            val backup = AppBackupManager.instance
                            backup!!.context = applicationContext.applicationContext
                        }
                    }
                }
                AppBackupManager.instance?.backup(this, ".auto_backup.mwabak", false)
                AppContextProvider.preferences(AppContextProvider.appContext()).edit().putLong("LAST_AUTO_BACKUP_TIME", now).apply()
            }
        }
        orientationListener?.disable()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val job = Job(null)
        val context = job + Dispatchers.Main
        CoroutineScope(context).launch { AppBackupManager.getInstance(this@MainActivity)?.onRequestPermissionsResult(this@MainActivity, requestCode, grantResults) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (AppBackupManager.instance == null) {
            synchronized(AppBackupManager.lock) {
                if (AppBackupManager.instance == null) {
                    AppBackupManager.instance = AppBackupManager(0)
                    val backup = AppBackupManager.instance
                    backup!!.context = applicationContext.applicationContext
                }
            }
        }
        AppBackupManager.instance?.handleIntent(this, intent)
        openStartPage(intent)
    }

    /** START_FRAGMENT_ID (the reminder widget's header asks for 1) picks the page through the bottom bar's listener. */
    private fun openStartPage(intent: Intent) {
        if (intent.hasExtra("START_FRAGMENT_ID")) {
            val nav = binding.bottomNavigation
            nav.selectedItemId = nav.menu.getItem(intent.getIntExtra("START_FRAGMENT_ID", 0)).itemId
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (AppBackupManager.instance == null) {
            synchronized(AppBackupManager.lock) {
                if (AppBackupManager.instance == null) {
                    AppBackupManager.instance = AppBackupManager()
                    val backup = AppBackupManager.instance
                    backup!!.context = applicationContext
                }
            }
        }
        AppBackupManager.instance?.onActivityResult(this, requestCode, resultCode, data)
        // Lock screen result: reveal the content when unlocked, otherwise leave
        if (requestCode == 5625) {
            if (resultCode == Activity.RESULT_OK) {
                ViewUtils.show(3, binding.drawerLayout, false)
            } else {
                finish()
            }
        }
    }

    override fun onResume() {
        if (AppUtils.isTablet()) {
            if (orientationListener == null) {
                orientationListener = OrientationListener(this)
            }
            orientationListener?.enable()
        }
        super.onResume()
    }

    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    override fun createBinding(): ActivityMainBinding {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        var missingId = R.id.bottomNavigation
        val bottomNavigation = ViewBindings.findChildViewById<View>(view, R.id.bottomNavigation) as BottomNavigationView?
        run rootCheck@{
            if (bottomNavigation == null) return@rootCheck
            missingId = R.id.drawer
            val drawerView = ViewBindings.findChildViewById<View>(view, R.id.drawer) ?: return@rootCheck
            var drawerMissingId = R.id.buttonAddEvent
            run drawerCheck@{
                val buttonAddEvent = ViewBindings.findChildViewById<View>(drawerView, R.id.buttonAddEvent) as DrawableCenterButton?
                    ?: return@drawerCheck
                drawerMissingId = R.id.buttonShare
                val buttonShare = ViewBindings.findChildViewById<View>(drawerView, R.id.buttonShare) as DrawableCenterButton?
                    ?: return@drawerCheck
                drawerMissingId = R.id.drawerItemCalendar
                val drawerItemCalendar = ViewBindings.findChildViewById<View>(drawerView, R.id.drawerItemCalendar) as LinearLayout?
                    ?: return@drawerCheck
                drawerMissingId = R.id.drawerItemMore
                val drawerItemMore = ViewBindings.findChildViewById<View>(drawerView, R.id.drawerItemMore) as LinearLayout?
                    ?: return@drawerCheck
                drawerMissingId = R.id.drawerItemReminder
                val drawerItemReminder = ViewBindings.findChildViewById<View>(drawerView, R.id.drawerItemReminder) as LinearLayout?
                    ?: return@drawerCheck
                drawerMissingId = R.id.drawerItemRoutine
                val drawerItemRoutine = ViewBindings.findChildViewById<View>(drawerView, R.id.drawerItemRoutine) as LinearLayout?
                    ?: return@drawerCheck
                drawerMissingId = R.id.rangeSeekBar
                val rangeSeekBar = ViewBindings.findChildViewById<View>(drawerView, R.id.rangeSeekBar) as RangeSeekBar?
                    ?: return@drawerCheck
                drawerMissingId = R.id.switchCompactMode
                val switchCompactMode = ViewBindings.findChildViewById<View>(drawerView, R.id.switchCompactMode) as SwitchButton?
                    ?: return@drawerCheck
                drawerMissingId = R.id.switchDoubleWeekMode
                val switchDoubleWeekMode = ViewBindings.findChildViewById<View>(drawerView, R.id.switchDoubleWeekMode) as SwitchButton?
                    ?: return@drawerCheck
                val drawer = DrawerBinding(
                    drawerView as LinearLayout, buttonAddEvent, buttonShare, drawerItemCalendar, drawerItemMore,
                    drawerItemReminder, drawerItemRoutine, rangeSeekBar, switchCompactMode, switchDoubleWeekMode
                )
                val drawerLayout = view as DrawerLayout
                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                if (toolbarView == null) {
                    missingId = R.id.toolbar
                    return@rootCheck
                }
                var toolbarMissingId = R.id.buttonLeft
                run toolbarCheck@{
                    val buttonLeft = ViewBindings.findChildViewById<View>(toolbarView, R.id.buttonLeft) as ImageButton?
                        ?: return@toolbarCheck
                    toolbarMissingId = R.id.buttonRight
                    val buttonRight = ViewBindings.findChildViewById<View>(toolbarView, R.id.buttonRight) as ImageButton?
                        ?: return@toolbarCheck
                    toolbarMissingId = R.id.buttonTextLeft
                    val buttonTextLeft = ViewBindings.findChildViewById<View>(toolbarView, R.id.buttonTextLeft) as AppCompatButton?
                        ?: return@toolbarCheck
                    val toolbar = toolbarView as Toolbar
                    toolbarMissingId = R.id.toolbarContent
                    if ((ViewBindings.findChildViewById<View>(toolbarView, R.id.toolbarContent) as ConstraintLayout?) == null) {
                        return@toolbarCheck
                    }
                    toolbarMissingId = R.id.toolbarItemMyWeek
                    val myWeekView = ViewBindings.findChildViewById<View>(toolbarView, R.id.toolbarItemMyWeek)
                        ?: return@toolbarCheck
                    val toolbarItemMyWeek = ToolbarItemBinding.bind(myWeekView)
                    toolbarMissingId = R.id.toolbarItemTitle
                    val toolbarItemTitle = ViewBindings.findChildViewById<View>(toolbarView, R.id.toolbarItemTitle) as LinearLayout?
                        ?: return@toolbarCheck
                    toolbarMissingId = R.id.toolbarItemTitleText
                    val toolbarItemTitleText = ViewBindings.findChildViewById<View>(toolbarView, R.id.toolbarItemTitleText) as TextView?
                        ?: return@toolbarCheck
                    val toolbarBinding = MainToolbarBinding(
                        toolbar, buttonLeft, buttonRight, buttonTextLeft, toolbarItemMyWeek, toolbarItemTitle,
                        toolbarItemTitleText
                    )
                    val viewPager = ViewBindings.findChildViewById<View>(view, R.id.viewPager) as NoScrollViewPager?
                    if (viewPager != null) {
                        return ActivityMainBinding(drawerLayout, bottomNavigation, drawer, drawerLayout, toolbarBinding, viewPager)
                    }
                    missingId = R.id.viewPager
                    return@rootCheck
                }
                val resourceName = toolbarView.resources.getResourceName(toolbarMissingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            val resourceName = drawerView.resources.getResourceName(drawerMissingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        if (AppContextProvider.preferences(this).getBoolean("SETTINGS_LOCK_ENABLED", false)) {
            ViewUtils.setInvisible(binding.drawerLayout)
            // The content shows once LockActivity answers RESULT_OK (onActivityResult, 5625)
            startActivityForResult(Intent(this, LockActivity::class.java), 5625)
        }

        val fm = supportFragmentManager
        adapter = PagerAdapter(fm)
        calendarFragment = CalendarFragment()
        reminderFragment = ReminderFragment()
        monthCalendarFragment = MonthCalendarFragment()
        routineListFragment = RoutineFragment()
        historyFragment = HistoryFragment()

        adapter.fragments.clear()
        adapter.addFragment(calendarFragment!!)
        adapter.addFragment(reminderFragment!!)
        adapter.addFragment(monthCalendarFragment!!)
        adapter.addFragment(routineListFragment!!)
        adapter.addFragment(historyFragment!!)

        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 5

        updateToolbarForPage(0)

        binding.bottomNavigation.apply {
            itemIconTintList = null
            for (i in 0 until menu.size()) {
                val bottomNavigationMenuView = DateTimeUtils.menuItemView(this, i)
                TooltipCompat.setTooltipText(bottomNavigationMenuView, null)
            }
        }

        weekCompactMode = AppContextProvider.preferences(this).getBoolean("WEEK_VIEW_COMPACT_MODE", false)
        weekDoubleWeekMode = AppContextProvider.preferences(this).getBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", true)
        binding.drawer.switchCompactMode.setChecked(weekCompactMode)
        binding.drawer.switchDoubleWeekMode.setChecked(weekDoubleWeekMode)

        weekMinHour = AppContextProvider.preferences(this).getInt("WEEK_VIEW_MIN_HOUR", 6)
        weekMaxHour = AppContextProvider.preferences(this).getInt("WEEK_VIEW_MAX_HOUR", 28)
        binding.drawer.rangeSeekBar.apply {
            val minHour = weekMinHour
            val rangeMax = absoluteMaxValue
            val rangeMin = absoluteMinValue
            if (0.0 == rangeMax - rangeMin) {
                setNormalizedMinValue(0.0)
            } else {
                val span = rangeMax - rangeMin
                setNormalizedMinValue(if (0.0 == span) 0.0 else (minHour - rangeMin) / span)
            }
        }
        binding.drawer.rangeSeekBar.apply {
            val maxHour = weekMaxHour
            val rangeMax = absoluteMaxValue
            val rangeMin = absoluteMinValue
            if (0.0 == rangeMax - rangeMin) {
                setNormalizedMaxValue(1.0)
            } else {
                val span = rangeMax - rangeMin
                setNormalizedMaxValue(if (0.0 != span) (maxHour - rangeMin) / span else 0.0)
            }
        }
        updateTodayBadge(currentPage)
    }

    override fun initData() {}

    override fun initListeners() {
        UpdateHelper.getInstance(applicationContext)?.bannerListener = SeekBarListener(this)
        UpdateHelper.getInstance(applicationContext)?.let { it.initApi(); (it.apiService as ApiService).getInfo(it.buildInfoUrl()).enqueue(ResponseCallback(it)) }
        updateListener = UpdateListener(14)
        (UpdateHelper.getInstance(applicationContext)?.updateListeners as ArrayList<Any>?)?.add(updateListener)

        binding.drawerLayout.apply {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT)
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT)
            addDrawerListener(DrawerListener(this@MainActivity))
        }

        binding.bottomNavigation.setOnNavigationItemSelectedListener(NavigationListener(this@MainActivity))
        binding.bottomNavigation.setOnNavigationItemReselectedListener(NavigationListener(this@MainActivity))

        ViewUtils.setOnClick(binding.toolbar.buttonLeft, DrawerActionHandler(this@MainActivity, 6))
        ViewUtils.setOnClick(binding.toolbar.buttonTextLeft, DrawerActionHandler(this@MainActivity, 7))
        ViewUtils.setOnClick(binding.toolbar.buttonRight, DrawerActionHandler(this@MainActivity, 8))
        ViewUtils.setOnClick(
            binding.toolbar.toolbarItemMyWeek.root,
            DrawerActionHandler(this@MainActivity, 9)
        )

        binding.drawer.switchCompactMode.setOnCheckedChangeListener(CheckedChangeListener(this@MainActivity, 0))
        binding.drawer.switchDoubleWeekMode.setOnCheckedChangeListener(CheckedChangeListener(this@MainActivity, 1))

        binding.drawer.rangeSeekBar.onRangeSeekBarListener = SeekBarListener(this@MainActivity)

        ViewUtils.setOnClick(binding.drawer.buttonAddEvent, DrawerActionHandler(this@MainActivity, 0))
        ViewUtils.setOnClick(binding.drawer.buttonShare, DrawerActionHandler(this@MainActivity, 1))
        ViewUtils.setOnClick(binding.drawer.drawerItemReminder, DrawerActionHandler(this@MainActivity, 2))
        ViewUtils.setOnClick(binding.drawer.drawerItemCalendar, DrawerActionHandler(this@MainActivity, 3))
        ViewUtils.setOnClick(binding.drawer.drawerItemRoutine, DrawerActionHandler(this@MainActivity, 4))
        ViewUtils.setOnClick(binding.drawer.drawerItemMore, DrawerActionHandler(this@MainActivity, 5))
        openStartPage(intent)
    }

    fun updateToolbarForPage(page: Int) {
        val toolbar = binding.toolbar
        when (page) {
            0 -> {
                ViewUtils.show(3, toolbar.toolbarItemMyWeek.root, false)
                ViewUtils.hide(3, toolbar.toolbarItemTitle, false)
                ViewUtils.hide(3, toolbar.buttonTextLeft, false)
                val buttonLeft = toolbar.buttonLeft
                ViewUtils.show(3, buttonLeft, false)
                buttonLeft.setImageResource(R.drawable.ic_share_drawer)
            }
            1 -> {
                ViewUtils.hide(3, toolbar.toolbarItemMyWeek.root, false)
                ViewUtils.show(3, toolbar.toolbarItemTitle, false)
                toolbar.toolbarItemTitleText.text = getString(R.string.title_main_reminder)
                ViewUtils.hide(3, toolbar.buttonLeft, false)
                val buttonTextLeft = toolbar.buttonTextLeft
                ViewUtils.show(3, buttonTextLeft, false)
                buttonTextLeft.text = getString(R.string.text_history)
            }
            2 -> {
                ViewUtils.hide(3, toolbar.toolbarItemMyWeek.root, false)
                ViewUtils.show(3, toolbar.toolbarItemTitle, false)
                toolbar.toolbarItemTitleText.text = getString(R.string.title_main_calendar)
                ViewUtils.hide(3, toolbar.buttonLeft, false)
                val buttonTextLeft = toolbar.buttonTextLeft
                ViewUtils.show(3, buttonTextLeft, false)
                buttonTextLeft.text = getString(R.string.text_today)
            }
            3 -> {
                ViewUtils.hide(3, toolbar.toolbarItemMyWeek.root, false)
                ViewUtils.show(3, toolbar.toolbarItemTitle, false)
                toolbar.toolbarItemTitleText.text = getString(R.string.title_main_routine)
                ViewUtils.hide(3, toolbar.buttonTextLeft, false)
                ViewUtils.hide(3, toolbar.buttonLeft, false)
            }
            4 -> {
                ViewUtils.hide(3, toolbar.toolbarItemMyWeek.root, false)
                ViewUtils.show(3, toolbar.toolbarItemTitle, false)
                toolbar.toolbarItemTitleText.text = getString(R.string.title_main_more)
                ViewUtils.hide(3, toolbar.buttonTextLeft, false)
                ViewUtils.hide(3, toolbar.buttonLeft, false)
                ViewUtils.hide(3, toolbar.buttonRight, false)
                return
            }
            else -> return
        }

        val buttonRight = toolbar.buttonRight
        ViewUtils.show(3, buttonRight, false)
        buttonRight.setImageResource(R.drawable.ic_add_header)
    }

    fun updateReminderBadge() {
        val prefs = AppContextProvider.preferences(this)
        if (!prefs.getBoolean("SETTINGS_BADGE_OF_REMINDER", true)) {
            DateTimeUtils.hideBadge(binding.bottomNavigation, 1)
            return
        }
        val fragment = reminderFragment
        val unreadCount = if (fragment != null && fragment.isPresenterInitialized()) {
            ReminderPresenter.countActive(fragment.reminders)
        } else {
            0
        }
        val nav = binding.bottomNavigation
        if (unreadCount > 0) {
            DateTimeUtils.showBadge(nav, 1, unreadCount.toString())
        } else {
            DateTimeUtils.hideBadge(nav, 1)
        }
    }

    fun updateTodayBadge(page: Int) {
        val nav = binding.bottomNavigation
        DateTimeUtils.setTodayBadge(nav, todayDay.toString(), page == 0)
    }

    companion object {
        const val UNUSED_CODE = 0

        // true: jump to the first page, close the drawer and hide the bars; false: restore them on the current page
        @JvmStatic
        fun updateBarsVisibility(activity: MainActivity, returning: Boolean) {
            if (returning) {
                activity.binding.viewPager.setCurrentItem(0, false)
                activity.binding.drawerLayout.closeDrawers()
                ViewUtils.hide(3, activity.binding.bottomNavigation, false)
                ViewUtils.hide(3, activity.binding.toolbar.root, false)
            } else {
                activity.binding.viewPager.setCurrentItem(activity.currentPage, false)
                ViewUtils.show(3, activity.binding.bottomNavigation, false)
                ViewUtils.show(3, activity.binding.toolbar.root, false)
            }
        }
    }
}
