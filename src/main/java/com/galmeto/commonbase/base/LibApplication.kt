package com.galmeto.commonbase.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hongjay.api.service.ApiServiceManager
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Application base of every module: keeps the running instance, the activity stack, the api
 * service manager and a small attribute map shared by the live and shop sides.
 */
open class LibApplication : Application() {

    companion object {
        private var sInstance: LibApplication? = null

        /** True on debug builds; read by the activities' recycle logging. */
        @JvmField
        var debuggable = false

        @JvmStatic
        fun getSyncInstance(): LibApplication = synchronized(LibApplication::class.java) { sInstance!! }

        @JvmStatic
        fun getInstance(): LibApplication = sInstance!!

        @JvmStatic
        fun getApp(): LibApplication = sInstance!!

        @JvmStatic
        fun getLibApplicationInstance(): LibApplication = sInstance!!

        @JvmStatic
        fun getAppContext(): Context = sInstance!!.applicationContext ?: sInstance!!

        @JvmStatic
        fun getContext(): Context = getAppContext()

        val syncInstance: LibApplication
            @JvmName("syncInstanceValue") get() = getSyncInstance()

        val instance: LibApplication
            @JvmName("instanceValue") get() = getInstance()
    }

    /** Live activities, oldest first. */
    private val activityStack = ArrayList<WeakReference<Activity>>()
    private var resumedActivity: WeakReference<Activity>? = null

    /** Simple names of the room activities that registered themselves, last one on top. */
    private val roomActivityNames = ArrayList<String>()

    private val attributes = ConcurrentHashMap<String, Any>()

    private var visible = false
    private var ready = false
    private var locked = false
    private var startingRoom = false
    private var enterRoomId = 0L
    private var sessionToken = 0L

    /** Set once the base init has run. */
    @JvmField
    var initDone = false

    /** Set while the network retry prompt is shown, so only one opens at a time. */
    @JvmField
    var finishing = false

    private var serviceManager: ApiServiceManager? = null

    val apiServiceManager: ApiServiceManager
        get() = serviceManager ?: synchronized(this) {
            serviceManager ?: ApiServiceManager().also { serviceManager = it }
        }

    private val activityCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            synchronized(activityStack) { activityStack.add(WeakReference(activity)) }
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            resumedActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            synchronized(activityStack) { activityStack.removeAll { it.get() == null || it.get() === activity } }
            if (resumedActivity?.get() === activity) resumedActivity = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        sInstance = this
        registerActivityLifecycleCallbacks(activityCallbacks)
    }

    /** Base setup of a module; each module's hook below runs it and adds its own setup. */
    open fun init(app: Application) {
        if (sInstance == null) sInstance = this
        debuggable = (applicationInfo?.flags ?: 0) and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0
        prepare()
        initDone = true
    }

    open fun initApp(app: Application) = init(app)

    open fun initModule(app: Application) = init(app)

    open fun initialize(app: Application) = init(app)

    open fun onInit(app: Application) = init(app)

    open fun onSetup(app: Application) = init(app)

    /** Makes the network client ready before the first request. */
    fun prepare() {
        apiServiceManager
    }

    // ---- activity stack ----

    private fun liveActivities(): List<Activity> = synchronized(activityStack) {
        activityStack.mapNotNull { it.get() }
    }

    /** The activity in the foreground, else the newest one alive. */
    val currentActivity: Activity?
        get() = resumedActivity?.get()?.takeUnless { it.isFinishing } ?: getTopActivity()

    fun getTopActivity(): Activity? = liveActivities().lastOrNull()

    /** The newest activity that is neither finishing nor destroyed. */
    fun getValidActivity(): Activity? =
        liveActivities().lastOrNull { !it.isFinishing && !it.isDestroyed }

    open fun finishAllActivities() {
        for (activity in liveActivities()) {
            if (!activity.isFinishing) activity.finish()
        }
        clearActivityStack()
    }

    fun clearActivityStack() {
        synchronized(activityStack) { activityStack.clear() }
        synchronized(roomActivityNames) { roomActivityNames.clear() }
        resumedActivity = null
    }

    fun pushActivity(name: String) {
        synchronized(roomActivityNames) {
            roomActivityNames.remove(name)
            roomActivityNames.add(name)
        }
    }

    fun removeActivity(name: String) {
        synchronized(roomActivityNames) { roomActivityNames.remove(name) }
    }

    fun isKKRoomOnStack(): Boolean = synchronized(roomActivityNames) { roomActivityNames.isNotEmpty() }

    /** True while the foreground activity is a registered room. */
    fun isKKRoomOnTop(): Boolean {
        val top = currentActivity ?: return false
        return synchronized(roomActivityNames) { roomActivityNames.lastOrNull() == top.javaClass.simpleName }
    }

    /** Registers the room again and brings it back in front of the other activities. */
    fun returnToTopActivity(activity: Activity) {
        pushActivity(activity.javaClass.simpleName)
        if (getTopActivity() !== activity) {
            activity.startActivity(
                Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            )
        }
    }

    // ---- state flags ----

    fun isVisibleFlag(): Boolean = visible

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    /** True while the user is on a mic, which keeps another room from opening. */
    fun isReady(): Boolean = ready

    fun resetReady() {
        ready = false
    }

    fun isOnMic(): Boolean = ready

    fun isLocked(): Boolean = locked

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun isStartingRoom(): Boolean = startingRoom

    fun setEnterRoomId(roomId: Long) {
        enterRoomId = roomId
    }

    fun getEnterRoomId(): Long = enterRoomId

    fun setSessionToken(roomId: Long) {
        sessionToken = roomId
    }

    fun hasSessionToken(): Boolean = sessionToken != 0L

    fun clearSessionToken() {
        sessionToken = 0L
    }

    /** A room other than the one of the session drops the session. */
    fun checkSessionToken(roomId: Long) {
        if (sessionToken != roomId) clearSessionToken()
    }

    // ---- attributes ----

    /** Stores a value under a key; null removes it. */
    fun putAttribute(key: String, value: Any?) {
        if (value == null) attributes.remove(key) else attributes[key] = value
    }

    fun getAttribute(key: String): Any? = attributes[key]

    /** The value as an int, 0 when it is missing or not a number. */
    fun getIntAttribute(key: String): Int = when (val value = attributes[key]) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull() ?: 0
        else -> 0
    }
}
