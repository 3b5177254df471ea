/*
 * Hosts one FlutterFragment under a row of four tab views, drawn edge to edge with no title or
 * action bar. Any tab click highlights that tab and puts the same fragment into fragment_stub.
 * onResume clicks tab1, so every return to the foreground starts again on the first tab. As a
 * SplashScreenProvider, it supplies the drawable named in this activity's manifest meta-data.
 */
package com.galmeto.module_flutter.demo;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galmeto.module_flutter.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotActivityLifeCycleManager;
import com.tendcloud.dot.DotOnclickListener;

import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.android.SplashScreenProvider;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.FlutterFragment;

@NBSInstrumented
public class FlutterFragmentPageActivity extends AppCompatActivity implements View.OnClickListener, SplashScreenProvider {

  /**
   * Created once in onCreate, and this same instance is placed for every tab.
   */
  public FlutterFragment flutterFragment;
  public View tab1;
  public View tab2;
  public View tab3;
  public View tab4;
  /**
   * Returns the drawable whose resource id is stored under the Flutter splash meta-data key on
   * this activity's manifest entry, or null when there is none.
   */
  public final Drawable getSplashDrawable() {
    try {
      ActivityInfo activityInfo = getPackageManager()
          .getActivityInfo(
              getComponentName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
      Bundle metaData = activityInfo.metaData;
      // getInt yields 0 when the key is absent, and a null metaData becomes a null Integer, so
      // both cases fall through to the null result below.
      Integer splashScreenId =
          metaData != null ? metaData.getInt("io.flutter.embedding.android.SplashScreenDrawable") : null;
      // Above Lollipop the theme-aware getDrawable overload is used; otherwise the older overload
      // is used.
      return splashScreenId != null && splashScreenId != 0
          ? Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
          ? getResources().getDrawable(splashScreenId, getTheme())
          : getResources().getDrawable(splashScreenId)
          : null;
    } catch (PackageManager.NameNotFoundException e) {
      // 找不到 Activity 信息时不显示闪屏
    }

    return null;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // All four tabs are reset to white first, so exactly one of them ends up yellow.
    tab1.setBackgroundColor(Color.WHITE);
    tab2.setBackgroundColor(Color.WHITE);
    tab3.setBackgroundColor(Color.WHITE);
    tab4.setBackgroundColor(Color.WHITE);

    if (tab1 == v) {
      tab1.setBackgroundColor(Color.YELLOW);
    } else if (tab2 == v) {
      tab2.setBackgroundColor(Color.YELLOW);
    } else if (tab3 == v) {
      tab3.setBackgroundColor(Color.YELLOW);
    } else {
      tab4.setBackgroundColor(Color.YELLOW);
    }

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    // Every tab swaps in the same flutterFragment, so the tabs differ only in which one is
    // highlighted.
    fragmentTransaction.replace(R.id.fragment_stub, flutterFragment).commit();

    NBSActionInstrumentation.onClickEventExit();

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(this.getClass().getName());
    // Requested before super.onCreate and setContentView, because window features must be set
    // before any content is added.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

    // The window flags are set before super.onCreate. LAYOUT_STABLE together with
    // LAYOUT_FULLSCREEN lets the content draw under the status bar, whose colour is set here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(0x40000000);
      window.getDecorView().setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    super.onCreate(savedInstanceState);
    DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.hide();
    }
    setContentView(R.layout.flutter_fragment_page);
    // createDefault builds a fragment with Flutter's default settings; it is attached only when a
    // tab is clicked.
    flutterFragment = FlutterFragment.createDefault();

    tab1 = findViewById(R.id.tab1);
    tab2 = findViewById(R.id.tab2);
    tab3 = findViewById(R.id.tab3);
    tab4 = findViewById(R.id.tab4);
    // Each tab sends its clicks to onClick through DotOnclickListener.
    tab1.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    tab2.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    tab3.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    tab4.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override
  public void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
    super.onResume();
    DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
    // Simulates a tab1 tap on every resume, which selects tab1 and places the Flutter fragment
    // again, even after returning from another tab.
    tab1.performClick();

    NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    String className = this.getClass().getName();
    NBSActionInstrumentation.onKeyDownAction(keyCode, className);
    return super.onKeyDown(keyCode, event);
  }

  @Nullable
  @Override
  public SplashScreen provideSplashScreen() {
    Drawable drawable = getSplashDrawable();
    // 500L is the crossfade length in milliseconds; returning null means no splash is shown.
    return drawable != null
            ? new DrawableSplashScreen(drawable, ImageView.ScaleType.CENTER, 500L)
            : null;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
  }

  @Override
  public void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
    DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override
  public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
    DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
  }
}
