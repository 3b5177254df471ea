/*
 * Shows the activity_main layout and reports lifecycle steps and key presses to two monitoring
 * hooks: the NBS tracing classes and the DotActivityLifeCycleManager singleton. NBS begin calls
 * come before the super call and NBS end calls come after it, so a traced span covers the
 * framework's own work. DotActivityLifeCycleManager is told about a step only after super has
 * returned.
 */
package com.galmeto.module_user;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotActivityLifeCycleManager;

@NBSInstrumented
public class MainActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, so the layout inflation in setContentView falls
		// inside the span. activityCreateEndIns then closes that span as the last step.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
		setContentView(R.layout.activity_main);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key press is recorded first, and super still decides whether the event is consumed.
		// The instrumentation never alters the returned value.
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		// activityStarted and activityStopped are keyed by the runtime class name, so a subclass
		// reports under its own name rather than MainActivity.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
		DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
	}
}
