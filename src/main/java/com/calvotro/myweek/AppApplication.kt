/*
 * Sets up process-wide state when the app starts: the constructor publishes the instance, and
 * onCreate wires analytics networking, notification channels, Realm, Picasso, presentation state,
 * lifecycle observers and RxJava hooks. It also schedules notifications and widget work, then
 * calls initStartupTasks last. initStartupTasks returns at once unless
 * PrivacyPolicy.isAutoConfirmed() is true. Otherwise it starts AppCenter Crashes, posts device
 * info at most once per window, and initialises Firebase and logs an event. Order matters: Realm
 * and AppHolder are set up before the code that reads them, and AppPreferences is loaded before
 * its flags are checked.
 */
package com.calvotro.myweek

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.calvotro.myweek.worker.WidgetRefreshWorker

import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.extension.realm.queryAsSingle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.AppCenterService
import com.microsoft.appcenter.crashes.Crashes
import com.squareup.picasso.LruCache
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.uber.rxdogtag.RxDogTag
import com.uber.rxdogtag.autodispose.AutoDisposeConfigurer

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

open class AppApplication : Application() {

    /**
     * Static holders marked JvmField so Java callers read them as plain fields; firebaseAnalytics
     * stays null until initStartupTasks gets past its privacy check.
     */
    companion object {
        @JvmField
        var firebaseAnalytics: FirebaseAnalytics? = null
        @JvmField
        var instance: AppApplication? = null
        /**
         * Read only once, at the start of onCreate, where it picks the development base URL and
         * turns on body logging; it must be set before onCreate runs to have any effect.
         */
        @JvmField
        var isDebug: Boolean = false
    }

    /**
     * Holds 0.0 until onCreate assigns a value in [0.0, 1.0) from Math.random, and keeps that
     * value for the life of the process.
     */
    @JvmField
    var randomValue: Double = 0.0

    /**
     * Runs during construction, before onCreate, so instance and AppContextProvider.context are
     * set as soon as the object exists.
     */
    init {
        instance = this
        AppContextProvider.context = this
    }

    /**
     * Gate: when the policy does not auto-confirm, AppCenter, the device-info post and Firebase
     * all stay off for this launch.
     */
    fun initStartupTasks() {
        if (!PrivacyPolicy.isAutoConfirmed()) {
            return
        }
        val services = arrayOf<Class<out AppCenterService>>(Crashes::class.java)
        AppCenter.start(this, *services)
        // A null helper skips only the device-info post; Firebase setup below still runs.
        val apiClient = UpdateHelper.getInstance(applicationContext)
        if (apiClient != null) {
            if (!AppPreferences.initialized)
                // Settings must be loaded before lastPhoneInfoPostTime is read below.
                AppPreferences.loadSettings(apiClient.appContext as Context)

            // Device info is posted at most once every five minutes.
            val lastPostTime = AppPreferences.lastPhoneInfoPostTime
            val currentTimeMillis = System.currentTimeMillis()
            // Example: with lastPostTime 1,000,000 ms, a call at 1,299,999 skips and a call at
            // 1,300,000 posts.
            if (currentTimeMillis >= lastPostTime + 300000L) {
                // The time is stored in memory and in the alert preferences before the request is
                // sent, so a failed post still waits out the window.
                AppPreferences.lastPhoneInfoPostTime = currentTimeMillis
                AppPreferences.getAlertPreferences(apiClient.appContext as Context).edit().putLong("CS_PREFERENCE_KEY_LAST_POST_PHONE_INFO_TIME", currentTimeMillis).apply()
                // Runs before buildCommonParams and apiService are read below.
                apiClient.initApi()
                val uuid = TextAppearanceUtils.getUdid(apiClient.appContext as Context)
                val phoneInfo = HashMap<String, String>()
                phoneInfo["uuid"] = uuid
                phoneInfo["version"] = 43.toString()
                phoneInfo["vendor"] = "1"

                // enqueue sends the request asynchronously and reports to PhoneInfoCallback, so
                // startup does not wait for the reply.
                val commonParams = apiClient.buildCommonParams()
                (apiClient.apiService as ApiService)
                    .postPhoneInfo(AppContextProvider.getApiPath(3), phoneInfo, commonParams)
                    .enqueue(PhoneInfoCallback())
            }
        }

        // initializeApp returns null when no Firebase options can be found; either way the code
        // goes on to fetch FirebaseAnalytics.
        val firebaseApp = FirebaseApp.initializeApp(this)
        if (firebaseApp != null) {
            android.util.Log.d("AppApplication", "FirebaseApp initialization successful")
        } else {
            android.util.Log.d("AppApplication", "FirebaseApp initialization unsuccessful")
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Both holders point to the same analytics instance.
        AppHolder.firebaseAnalytics = firebaseAnalytics
        ResultUtils.trackEvent("app", "Channel.vendor", " ", null)
        val bundle = Bundle()
        var category = "Channel.vendor| "
        // category is 16 characters long, so the 95-character cut does not apply to this literal.
        if (category.length > 95) {
            category = category.substring(0, 95)
        }
        bundle.putString("item_category", category)
        firebaseAnalytics?.logEvent("app", bundle)

        Log.d("STAMP_LOG", "END_GA: " + System.currentTimeMillis())
    }

    /**
     * Application.onCreate runs on the main thread; initStartupTasks comes last, after
     * AppPreferences, AppHolder and Realm are ready.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d("STAMP_LOG", "AppApplication onCreate: " + System.currentTimeMillis())

        //-- ActivityClient
        val debug = isDebug
        // ActivityClient receives a fresh ActivityClientState on every process start.
        ActivityClient.initialized = true
        ActivityClient.application = this
        ActivityClient.state = ActivityClientState()

        //-- Network
        val config = AnalyticsConfig(0)
        config.isDebug = debug
        config.enabled = true
        // The debug flag picks the base URL, which is only a fallback when no custom sync URL is
        // stored.
        val baseUrl = if (debug) "http://dev.api.example/" else "https://api.example/"
        config.mInterceptor = AnalyticsInterceptor(this)
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.retryOnConnectionFailure(true)
        val unit = TimeUnit.SECONDS
        // Connect and read timeouts are 10 seconds each, and failed connections are retried.
        clientBuilder.connectTimeout(10, unit)
        // The !! holds because mInterceptor is assigned a few lines above; the client and config
        // share that same interceptor object.
        clientBuilder.interceptors().add(config.mInterceptor!!)
        clientBuilder.readTimeout(10, unit)
        if (debug) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // Added after the analytics interceptor, so the logger sees each request as that
            // interceptor left it.
            clientBuilder.interceptors().add(loggingInterceptor)
        }
        val httpClient = clientBuilder.build()
        val retrofitBuilder = Retrofit.Builder()
        val gson = Gson()
        val converter = GsonConverterFactory.create(gson)
        retrofitBuilder.addConverterFactory(converter)
        retrofitBuilder.client(httpClient)
        // The debug sync URL (CPKCSU), when set, replaces the analytics server.
        retrofitBuilder.baseUrl(AppPreferences.getCustomSyncUrl(this) ?: baseUrl)
        val mAppRetrofit = retrofitBuilder.build()
        config.service = mAppRetrofit.create(AnalyticsService::class.java)
        AnalyticsManager.context = this
        AnalyticsManager.config = config
        AnalyticsManager.state = AnalyticsState.INITIALIZED

        // Queued only after AnalyticsManager has its context and config and is marked INITIALIZED.
        ColorDotResolver.getExecutor().execute(AnalyticsTask(0))

        // Notification channels exist only from API 26; on older devices this block is skipped.
        // prepare() is called before each create call, and all four channels are registered in one
        // call.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannelFactory.prepare()
            val routineChannel = NotificationChannelFactory.createRoutineChannel(getString(R.string.notification_routine_notify_title))
            NotificationChannelFactory.prepare()
            val reminderChannel = NotificationChannelFactory.createReminderChannel(getString(R.string.notification_reminder_notify_title))
            NotificationChannelFactory.prepare()
            val weeklyChannel = NotificationChannelFactory.createWeeklyChannel(getString(R.string.notification_weekly_notify_title))
            NotificationChannelFactory.prepare()
            val tomorrowChannel = NotificationChannelFactory.createTomorrowChannel(getString(R.string.notification_tomorrow_notify_title))

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Re-creating an existing channel keeps the settings the user changed, so doing this
            // on every launch is allowed.
            notificationManager.createNotificationChannels(listOf(routineChannel, reminderChannel, weeklyChannel, tomorrowChannel))
        }

        //-- Realm
        synchronized(Realm::class.java) {
            Realm.init(this)
        }
        val realmConfigBuilder = RealmConfigBuilder(Realm.getApplicationContext())
        realmConfigBuilder.name = "myweek.realm"
        realmConfigBuilder.schemaVersion = 1L
        Realm.setDefaultConfiguration(realmConfigBuilder.build())

        val cacheComponent = LruCache(this)
        val appContext = applicationContext
        val downloadComponent = OkHttp3Downloader(appContext)
        // Picasso's own pool: three fixed threads with zero keep-alive take loads from a priority
        // queue.
        val loader = Picasso.Builder(appContext).memoryCache(cacheComponent).downloader(downloadComponent).build()
        // Other code reads the built Picasso loader from LoaderHolder.
        LoaderHolder.instance = loader

        AppHolder.context = this
        // AppHolder fields are set here because the privacy sync and the presentation calls below
        // read them.
        val appStartInfoModel = CSAppStartInfoModel.getAppStartInfoModel(this, 43)
        AppHolder.currentAppStartInfo = appStartInfoModel
        AppHolder.defaultPresentationConfig = PresentationConfig(this)
        AppHolder.currentAdPresentationController = BannerPopupManager(this)
        // Loads only after every AppHolder field above is assigned.
        AppHolder.reloadPresentations()

        //-- Binding ActivityLifecycleHandler
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())

        // Sync the stored privacy confirmation with the current policy.
        val application = AppHolder.context
        if (!AppPreferences.initialized)
            AppPreferences.loadSettings(application)
        if (!AppPreferences.privacyConfirmed) {
            if (PrivacyPolicy.isAutoConfirmed()) {
                AppPreferences.setPrivacyConfirmed(application, true)
            }
        }

        // Second step. Stored false with auto-confirm true becomes true, and this block is
        // skipped. Stored true with auto-confirm false leaves the stored value unchanged and marks
        // both presentation models as presented.
        if (AppPreferences.privacyConfirmed) {
            if (!PrivacyPolicy.isAutoConfirmed()) {
                val privacyModel = CSPresentationHistoryModel("user.privacy")
                val guideModel = CSPresentationHistoryModel("user.guide")
                privacyModel.onPresent(AppHolder.context, AppHolder.currentAppStartInfo)
                guideModel.onPresent(AppHolder.context, AppHolder.currentAppStartInfo)
            }
        }

        //-- HTTP Cache
        val file = File(cacheDir, "httpCache")
        // 10485760 bytes is 10 MiB, kept under cacheDir/httpCache.
        val httpCache = Cache(file, 10485760L)
        val cacheClientBuilder = OkHttpClient.Builder()
        cacheClientBuilder.cache(httpCache)
        cacheClientBuilder.build()

        val dogTagBuilder = RxDogTag.builder()
        dogTagBuilder.guardObserverCallbacks(true)
        // AutoDispose's observer handler and its ignored packages.
        AutoDisposeConfigurer.configure(dogTagBuilder)
        dogTagBuilder.install()

        Crashes.setListener(AppCrashesListener(0))

        // Errors RxJava cannot deliver go to ErrorCallback instead of the default handling, which
        // passes them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(ErrorCallback(11))

        randomValue = Math.random()

        // These three schedules run on every launch; the weekly reminder is handled below only
        // when its setting is on.
        NotificationScheduler.scheduleRoutineNotifications()
        NotificationScheduler.scheduleReminderNotifications()
        NotificationScheduler.scheduleTomorrowNotifications()

        //-- Weekly Reminder Notification
        val prefs = AppContextProvider.getPreferences(AppContextProvider.getContext())
        // Defaults to true, so the weekly query runs unless false has been stored.
        val weeklyReminderEnabled = prefs.getBoolean("SETTINGS_WEEKLY_NOTIFY", true)
        if (weeklyReminderEnabled) {
            // Queries Reminder with FILTER_16 on the io scheduler and maps the result through
            // ResultMapper, relying on the Realm default configuration set above; onCreate does
            // not wait for the result.
            val single = Reminder().queryAsSingle(
                null,
                null,
                ReminderFilter.FILTER_16).observeOn(Schedulers.io()).map(ResultMapper(10))
            single.subscribeOn(Schedulers.io()).subscribe(
                    ErrorCallback(9)
                )
        }

        val workQueue = WorkManager.getInstance(this)
        // With KEEP, a request is dropped while TAG_REFRESH_WIDGET work is already queued or
        // running, so repeated launches do not stack refreshes.
        workQueue.enqueueUniqueWork("TAG_REFRESH_WIDGET", ExistingWorkPolicy.KEEP, Collections.singletonList(OneTimeWorkRequest.from(WidgetRefreshWorker::class.java)))

        // AppPreferences is already loaded by this point, so its loadSettings check inside is
        // normally skipped.
        initStartupTasks()
    }
}
