package com.calvotro.myweek

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log

import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.extension.realm.findAllAsSingle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.microsoft.appcenter.crashes.Crashes

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

import java.io.File
import java.util.Collections
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

class AppApplication : Application() {

    companion object {
        @JvmField
        var firebaseAnalytics: FirebaseAnalytics? = null
        @JvmField
        var instance: AppApplication? = null
        @JvmField
        var isDebug: Boolean = false
    }

    @JvmField
    var randomValue: Double = 0.0

    init {
        // Set during construction so the static instance exists before onCreate runs.
        instance = this
        AppContextProvider.context = this
    }

    fun initStartupTasks() {
        // Nothing here runs until privacy consent is auto-confirmed, so crash reporting, device
        // info and analytics stay off before that.
        if (!PrivacyPolicy.isAutoConfirmed()) {
            return
        }
        val services = arrayOf<Class<*>>(Crashes::class.java)
        val serviceStarter = ServiceStarter.getInstance()
        synchronized(serviceStarter) {
            serviceStarter.start(this, services)
        }
        val apiClient = ApiClientFactory.create(applicationContext)
        if (apiClient != null) {
            if (!AppPreferences.initialized)
                // Settings must be loaded before phoneInfoLastPostTime is read below.
                AppPreferences.loadSettings(apiClient.context as Context)

            // Device info is posted at most once every five minutes.
            val lastPostTime = AppPreferences.phoneInfoLastPostTime
            val currentTimeMillis = System.currentTimeMillis()
            // 300000 ms is five minutes; for example a last post at 1000000 allows the next at
            // 1300000 or later.
            if (currentTimeMillis >= lastPostTime + 300000L) {
                // The time is stored before the request is sent, so a failed post still waits the
                // full interval.
                AppPreferences.phoneInfoLastPostTime = currentTimeMillis
                AppPreferences.getAlertPreferences(apiClient.context as Context).edit().putLong("CS_PREFERENCE_KEY_LAST_POST_PHONE_INFO_TIME", currentTimeMillis).apply()
                apiClient.prepare()
                val uuid = TextAppearanceUtils.getUuid(apiClient.context as Context)
                val orDefault2 = HashMap<String, String>()
                orDefault2["uuid"] = uuid
                orDefault2["version"] = 43.toString()
                orDefault2["vendor"] = "1"

                val orDefault = apiClient.getCommonParams()
                (apiClient.service as PhoneInfoService)
                    .postPhoneInfo(AppContextHolder.getApiPath(3), orDefault2, orDefault)
                    .enqueue(PhoneInfoCallback())
            }
        }

        val firebaseApp = FirebaseApp.initializeApp(this)
        if (firebaseApp != null) {
            android.util.Log.d("AppApplication", "FirebaseApp initialization successful")
        } else {
            android.util.Log.d("AppApplication", "FirebaseApp initialization unsuccessful")
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        EventLogger.log("app", "Channel.vendor", " ", null)
        val bundle = Bundle()
        var category = "Channel.vendor| "
        // Caps the category at 95 characters; the current literal is shorter, so the cut never
        // applies to it.
        if (category.length > 95) {
            category = category.substring(0, 95)
        }
        bundle.putString("item_category", category)
        firebaseAnalytics?.logEvent("app", bundle)

        Log.d("STAMP_LOG", "END_GA: " + System.currentTimeMillis())
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("STAMP_LOG", "AppApplication onCreate: " + System.currentTimeMillis())

        //-- ActivityClient
        val debug = isDebug
        // ActivityClient is set up first, before any network or analytics work.
        ActivityClient.initialized = true
        ActivityClient.application = this
        ActivityClient.state = ActivityClientState()

        //-- Network
        val config = AnalyticsConfig(0)
        config.isDebug = debug
        config.enabled = true
        // Debug builds use plain HTTP to the dev host; release uses HTTPS.
        val baseUrl = if (debug) "http://dev.api.example/" else "https://api.example/"
        config.mInterceptor = AnalyticsInterceptor(this)
        val clientBuilder = HttpClientBuilder()
        clientBuilder.retryOnConnectionFailure = true
        val unit = TimeUnit.SECONDS
        clientBuilder.connectTimeout = TimeoutUtils.defaultTimeout(unit)
        // The analytics interceptor is added before the logging one, so it runs first in the
        // chain.
        clientBuilder.interceptors.add(config.mInterceptor)
        clientBuilder.readTimeout = TimeoutUtils.defaultTimeout(unit)
        if (debug) {
            val loggingInterceptor = LoggingInterceptor()
            loggingInterceptor.level = 4
            clientBuilder.interceptors.add(loggingInterceptor)
        }
        val httpClient = HttpClient(clientBuilder)
        val retrofitBuilder = RetrofitBuilder(3)
        val gson = Gson()
        val converter = GsonConverter(gson, 0)
        (retrofitBuilder.converterFactories as ArrayList<Any>).add(converter)
        retrofitBuilder.client = httpClient
        retrofitBuilder.baseUrl(baseUrl)
        val mAppRetrofit = retrofitBuilder.build()
        config.service = mAppRetrofit.create(CSAnalyticsService::class.java)
        AnalyticsManager.context = this
        AnalyticsManager.config = config
        // The state is marked initialized only after context, config and service are all set.
        AnalyticsManager.state = AnalyticsState.INITIALIZED

        ColorDotResolver.getExecutor().execute(AnalyticsTask(0))

        // Notification channels exist only from API 26; earlier versions skip this block.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannelFactory.prepare()
            val cls1 = NotificationChannelFactory.createRoutineChannel(getString(R.string.notification_routine_notify_title))
            NotificationChannelFactory.prepare()
            val cls2 = NotificationChannelFactory.createReminderChannel(getString(R.string.notification_reminder_notify_title))
            NotificationChannelFactory.prepare()
            val cls3 = NotificationChannelFactory.createWeeklyChannel(getString(R.string.notification_weekly_notify_title))
            NotificationChannelFactory.prepare()
            val cls4 = NotificationChannelFactory.createTomorrowChannel(getString(R.string.notification_tomorrow_notify_title))

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // All four channels are registered in one call after being built.
            notificationManager.createNotificationChannels(listOf(cls1, cls2, cls3, cls4))
        }

        //-- Realm
        synchronized(Realm::class.java) {
            // Realm init is synchronized on the class so the default configuration is set on an
            // initialized instance.
            Realm.init(this)
        }
        val realmConfigBuilder = RealmConfigBuilder(Realm.getApplicationContext())
        realmConfigBuilder.name = "myweek.realm"
        // Changing the schema of stored objects needs this version raised along with a migration.
        realmConfigBuilder.schemaVersion = 1L
        Realm.setDefaultConfiguration(realmConfigBuilder.build())

        val cacheComponent = ContextComponent(this, 10)
        val appContext = applicationContext
        val downloadComponent = ContextComponent(appContext, 19)
        val unit1 = TimeUnit.MILLISECONDS
        val queue = PriorityBlockingQueue<Runnable>()
        val threadFactory = PoolThreadFactory()
        // Three fixed threads with zero keep-alive take loads from a priority queue.
        val threadPool = PriorityThreadPool(3, 3, 0L, unit1, queue, threadFactory)
        val stats = StatsTracker(cacheComponent)
        val handler = Loader.HANDLER
        val dispatcher = LoadDispatcher(appContext, threadPool, handler, downloadComponent, cacheComponent, stats)
        val loader = Loader(appContext, dispatcher, cacheComponent, stats)
        LoaderHolder.instance = LoaderHolder(2, cacheComponent, loader)

        val startType = AppStartType.DEFAULT
        val contextCallback = ContextCallback(this, 5)
        val appCallback = AppCallback(this, 1)
        val startCallback = ReminderFilter.START_CALLBACK
        AppStartManager.application = this
        AppStartManager.startType = startType
        AppStartManager.versionCode = 43
        val appStartInfoModel = CSAppStartInfoModel.getAppStartInfoModel(this, 43)
        AppStartManager.appStartInfoModel = appStartInfoModel
        AppStartManager.contextCallback = contextCallback
        AppStartManager.appCallback = appCallback
        AppStartManager.startCallback = startCallback
        // No start listener is set; callbacks go through the three callbacks above.
        AppStartManager.startListener = null
        AppStartManager.infoProvider = AppInfoProvider(this)
        // Start runs only after every AppStartManager field is assigned.
        AppStartManager.start()

        //-- Binding ActivityLifecycleHandler
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        ProcessLifecycle.instance.registry.addObserver(AppLifecycleObserver())

        // Sync the stored privacy confirmation with the current policy.
        val application = AppStartManager.requireApplication()
        // Settings may not be loaded yet if initStartupTasks has not run.
        if (!AppPreferences.initialized)
            AppPreferences.loadSettings(application)
        if (!AppPreferences.privacyConfirmed) {
            // An unconfirmed user is marked confirmed when the policy auto-confirms.
            if (PrivacyPolicy.isAutoConfirmed()) {
                AppPreferences.setPrivacyConfirmed(application, true)
            }
        }

        if (AppPreferences.privacyConfirmed) {
            // Confirmed users under a policy that is not auto-confirmed get the privacy and guide
            // presentations recorded as shown.
            if (!PrivacyPolicy.isAutoConfirmed()) {
                val model = CSPresentationHistoryModel("user.privacy")
                val model1 = CSPresentationHistoryModel("user.guide")
                model.onPresent(AppStartManager.requireApplication(), AppStartManager.getStartInfo())
                model1.onPresent(AppStartManager.requireApplication(), AppStartManager.getStartInfo())
            }
        }

        //-- HTTP Cache
        val file = File(cacheDir, "httpCache")
        // The cache limit is 10485760 bytes, 10 MiB.
        val httpCache = HttpCache(file, 10485760L)
        val cacheClientBuilder = HttpClientBuilder()
        cacheClientBuilder.cache = httpCache
        // The built client is not kept here.
        HttpClient(cacheClientBuilder)

        val propertyDelegate = PropertyDelegate()
        val observerHandlers = ArrayList<com.uber.rxdogtag.k>()
        propertyDelegate.observerHandlers = observerHandlers
        val ignoredPackages = LinkedHashSet<String>()
        propertyDelegate.ignoredPackages = ignoredPackages
        // With guarding on, observer callbacks are wrapped so errors carry the subscription site.
        propertyDelegate.guardObserverCallbacks = true
        observerHandlers.addAll(arrayOf(com.uber.rxdogtag.autodispose.b.a))
        ignoredPackages.addAll(com.uber.rxdogtag.autodispose.a.a)
        propertyDelegate.install()

        Crashes.setListener(CrashesListener2(0))

        // A global RxJava handler stops undeliverable errors from crashing the process.
        RxJavaPlugins.setErrorHandler(ErrorCallback(11))

        randomValue = Math.random()

        NotificationScheduler.scheduleRoutineNotifications()
        NotificationScheduler.scheduleReminderNotifications()
        NotificationScheduler.scheduleTomorrowNotifications()

        //-- Weekly Reminder Notification
        val prefs = AppContextHolder.getPreferences(AppContextHolder.getContext())
        // Weekly reminders default to on when the setting was never saved.
        val weeklyReminderEnabled = prefs.getBoolean("SETTINGS_WEEKLY_NOTIFY", true)
        if (weeklyReminderEnabled) {
            val single = Reminder().findAllAsSingle(
                null,
                null,
                ReminderFilter.FILTER_16).observeOn(Schedulers.io()).map(ResultMapper(10))
            // Query and mapping both run on the io scheduler, off the main thread.
            single.subscribeOn(Schedulers.io()).subscribe(
                    ErrorCallback(9)
                )
        }

        val workQueue = WorkQueue.getInstance(this)
        // Queues the widget refresh under a fixed tag.
        WorkChain(workQueue, "TAG_REFRESH_WIDGET", 2, Collections.singletonList(WidgetRefreshWork.REQUEST)).enqueue()

        // Runs last so consent, settings and Realm are already set up.
        initStartupTasks()
    }
}
