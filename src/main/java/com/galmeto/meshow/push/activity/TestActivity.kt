/*
 * As soon as it is created, this activity requests storage and phone-state permissions and, when
 * all are granted, launches KKPushRoomActivity for the room held in UserConfig. Each lifecycle
 * override forwards its event to NBS instrumentation, to the Dot lifecycle manager, or to both.
 * Where NBS begin and end calls both appear, they bracket the super call, so the traced span
 * covers the framework work.
 */
package com.galmeto.meshow.push.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import com.galmeto.kkpush.activity.KKPushRoomActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotActivityLifeCycleManager

import app.common.FlagMasks
import app.permission.PermissionCallback
import app.permission.PermissionMessages.PermissionGroups
import app.permission.PermissionRequest
import app.user.UserConfig

@NBSInstrumented
class TestActivity : AppCompatActivity(){

    /**
     * Both the storage group and READ_PHONE_STATE go into one request; on denial only a log line
     * is written, and the activity stays open.
     */
    fun startRoomAfterPermission() {
        PermissionRequest
            .withActivity(this)
            .configure(true, true)
            .permissions(*PermissionGroups.STORAGE)
            .permissions("android.permission.READ_PHONE_STATE")
            .request(object : PermissionCallback {
                override fun onDenied(denied: List<String>) {
                    Log.i("aaaaa", "noPermission: ")
                }

                override fun onGranted(granted: List<String>, allGranted: Boolean) {
                    // Open the push room only once every requested permission is granted
                    if (allGranted) {
                        // this@TestActivity is needed because a plain this here refers to the
                        // anonymous PermissionCallback, which is not a Context.
                        val intent = Intent(
                            this@TestActivity,
                            KKPushRoomActivity::class.java
                        )
                        // The room id is read from the UserConfig singleton when the grant
                        // arrives, not when the request is made.
                        intent.putExtra(
                            "roomId",
                            UserConfig.getInstance().getRoomId()
                        )
                        // Extra keys are plain strings, so they must be kept in step by hand with
                        // the code that reads them.
                        intent.putExtra("screenType", FlagMasks.CODE_REQUEST_4)
                        intent.putExtra("roomSource", 9)
                        intent.putExtra("isSign", true)
                        startActivity(intent)

                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and activityCreateEndIns runs last, so the create
        // span covers framework setup, the Dot dispatch and the permission request.
        NBSTraceEngine.startTracing(TestActivity::class.java.name)
        super.onCreate(savedInstanceState)
        DotActivityLifeCycleManager.getInstance()
            .dispatchActivityCreated(this, savedInstanceState)
        // The request runs on every create, including recreation, because savedInstanceState is
        // not checked.
        startRoomAfterPermission()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        DotActivityLifeCycleManager.getInstance()
            .dispatchActivityDestroyed(this)
    }

    /**
     * Reports the key code before delegating; the result is whatever the default handling returns.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TestActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        DotActivityLifeCycleManager.getInstance()
            .dispatchActivityPaused(this)
    }

    /**
     * Restart is reported only to NBS; no Dot event is dispatched.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TestActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TestActivity::class.java.name)
        super.onResume()
        DotActivityLifeCycleManager.getInstance()
            .dispatchActivityResumed(this)
        NBSAppInstrumentation.activityResumeEndIns()

    }
    override fun onStart() {
        // The NBS state monitor hears of the start before super, while the end marker follows the
        // Dot dispatch.
        NBSApplicationStateMonitor.getInstance()
            .activityStarted(TestActivity::class.java.name)


        super.onStart()
        DotActivityLifeCycleManager.getInstance()
            .dispatchActivityStarted(this)

        NBSAppInstrumentation.activityStartEndIns()

    }
    override fun onStop() {
        // Stop goes to the NBS monitor before super and to Dot after it, with no end marker as in
        // onStart.
        NBSApplicationStateMonitor.getInstance()
            .activityStopped(TestActivity::class.java.name)

        super.onStop()
        DotActivityLifeCycleManager.getInstance()
            .dispatchActivityStopped(this)

    }
}
