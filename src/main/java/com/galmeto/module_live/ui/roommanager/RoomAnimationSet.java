/*
 * Settings screen with three switches for room effects: gift animation, the car switch (stored as
 * the guard setting) and gift sound. Each switch starts from the value in the UserConfig
 * singleton. Each toggle writes its new value straight back and logs a statistics pair. Page
 * statistics are sent with distinct codes on resume, on system back and on the title-bar back
 * button. The lifecycle overrides wrap their super calls in NBS instrumentation begin/end or
 * start/stop calls.
 */
package com.galmeto.module_live.ui.roommanager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.module_live.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util3.StatRemarkReporter;
import app.user.UserConfig;

/**
 * Registered with ARouter under this path, so other code opens the screen by route string rather
 * than by class.
 */
@Route(path = "/live/RoomGiftManager")
@NBSInstrumented
public class RoomAnimationSet extends BaseActivity {

    /**
     * Public and assigned in onCreate, so they are null until onCreate has run.
     */
    public SwitchCompat giftEffectsSwitch, carEffectsSwitch, giftSoundEffectsSwitch;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reported after super.onBackPressed(), which begins finishing the activity, so it can
        // still serve as the context.
        StatRemarkReporter.insertPageWithContext(this, "roomEffects", "97");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class setup is inside the trace,
        // which activityCreateEndIns closes at the end of this method.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_setting_room_anim);
        ARouter.getInstance().inject(this);
        ((TextView)this.findViewById(R.id.kk_title_text)).setText(R.string.more_room_anim);
        ((ImageView) this.findViewById(R.id.left_bt)).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Enter and exit calls bracket the click body so the instrumentation measures
                // finish() and the report between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RoomAnimationSet.this.finish();
                StatRemarkReporter.insertPageWithContext(RoomAnimationSet.this, "roomEffects", "98");
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // INVISIBLE hides the right title button but keeps its layout space, unlike GONE.
        this.findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        giftEffectsSwitch = findViewById(R.id.gift_effects_set);
        carEffectsSwitch = findViewById(R.id.car_effects_set);
        giftSoundEffectsSwitch = findViewById(R.id.gift_sound_effects_set);
        // Each setting is read once here; later changes to UserConfig made elsewhere are not
        // reflected while this screen stays open.
        boolean showGiftAnim = UserConfig.getInstance().isShowGiftAnim();
        boolean giftAnimSound = UserConfig.getInstance().isGiftAnimSound();
        boolean showGuard = UserConfig.getInstance().isShowGuard();
        UserConfig.getInstance().isGuardAnimSound();
        UserConfig.getInstance().isGuardAnimDetail();

        // Initial states are set before any listener is attached, so restoring them neither writes
        // back to UserConfig nor logs a toggle.
        giftEffectsSwitch.setChecked(showGiftAnim);
        carEffectsSwitch.setChecked(showGuard);
        giftSoundEffectsSwitch.setChecked(giftAnimSound);

      giftEffectsSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // The change is stored as soon as the switch flips; the screen has no separate save
              // step.
              UserConfig.getInstance().setShowGiftAnim(isChecked);
              // The flag is sent as the string "true" or "false", keyed by the page name, the
              // effect name and "isOpen".
              StatRemarkReporter.insertRemarkPairs("roomEffects","giftEffects","isOpen",String.valueOf(isChecked));
          }
      }));

      carEffectsSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // The car switch writes the guard setting, which is the same value it was
              // initialised from.
              UserConfig.getInstance().setShowGuard(isChecked);
              StatRemarkReporter.insertRemarkPairs("roomEffects","carEffects","isOpen",String.valueOf(isChecked));
          }
      }));

      giftSoundEffectsSwitch.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              UserConfig.getInstance().setGiftAnimSound(isChecked);
              StatRemarkReporter.insertRemarkPairs("roomEffects","giftSoundEffects","isOpen",String.valueOf(isChecked));
          }
      }));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Sent on every resume, including a return from another activity, not just on first
        // display.
        StatRemarkReporter.insertPageWithContext(this, "roomEffects", "99");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is notified before super.onStart, and onStop below does the same
        // before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
