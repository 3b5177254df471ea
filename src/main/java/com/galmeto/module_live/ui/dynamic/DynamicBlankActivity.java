/*
 * An activity that shows a DynamicDetailDialog for a UserNews passed in its intent and finishes
 * when the dialog is dismissed. Each lifecycle callback calls super and then forwards to a
 * lifecycle dispatcher. If there is no intent or no news extra, no dialog is shown and the
 * activity stays open.
 */
package com.galmeto.module_live.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.struct.UserNews;
import com.tendcloud.dot.DotActivityLifeCycleManager;

public class DynamicBlankActivity extends Activity {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this,savedInstanceState);

    Intent intent = getIntent();
    if (null != intent) {
      // The news must arrive as a Serializable extra under "key_usernews".
      UserNews dynamic = (UserNews) intent.getSerializableExtra("key_usernews");
      if (null != dynamic) {
        DynamicDetailDialog detailDialog = new DynamicDetailDialog(DynamicBlankActivity.this);
        // Dismissing the dialog finishes this activity, so closing it returns to the screen
        // underneath.
        detailDialog.setDismissListener(new DynamicDetailDialog.DismissListener() {
          @Override public void onDismiss() {
            finish();
          }
        });
        detailDialog.setFromPageId("600")
        .initWithNews(dynamic)
        .show();
      }
    }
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
  public void onResume() {
    super.onResume();
    DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
  }
}
