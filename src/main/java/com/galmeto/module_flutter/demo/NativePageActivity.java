/*
 * Native demo page with three buttons that call PageRouter.openPage for the native, Flutter and
 * Flutter-fragment sample URLs, each with the same two test parameters. It uses the same
 * native_page layout and button ids as the demo MainActivity, but without the static instance
 * tracking.
 */
package com.galmeto.module_flutter.demo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmeto.commonbase.mvvm.BindingBaseActivity;
import com.galmeto.module_flutter.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class NativePageActivity extends BindingBaseActivity implements View.OnClickListener {

  public TextView openNativeButton;
  public TextView openFlutterButton;
  public TextView openFlutterFragmentButton;


  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // Rebuilt on every click, with two fixed entries.
    Map<String, Object> params = new HashMap<>();
    params.put("test1", "v_test1");
    params.put("test2", "v_test2");

    // Compares by identity against the stored buttons, so a click from any other view falls
    // through and opens nothing.
    if (v == openNativeButton) {
      PageRouter.openPage(this, "sample://nativePage", params);
    } else if (v == openFlutterButton) {
      PageRouter.openPage(this, "sample://flutterPage", params);
    } else if (v == openFlutterFragmentButton) {
      PageRouter.openPage(this, "sample://flutterFragmentPage", params);
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.native_page);
    openNativeButton = findViewById(R.id.open_native);
    openFlutterButton = findViewById(R.id.open_flutter);
    openFlutterFragmentButton = findViewById(R.id.open_flutter_fragment);

    // Clicks reach onClick through a listener obtained from DotOnclickListener for this activity.
    openNativeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    openFlutterButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    openFlutterFragmentButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

  }
}
