package app.shared.common.lifecycle;

import android.content.Intent;
import android.os.Bundle;

/** Receives an activity's lifecycle events before the framework handles them (see BaseActivity). */
public interface ActivityCallback {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void finish();
}
