package com.galmeto.commonbase.base;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.galmeto.commonbase.R;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.Magic;
import com.hongjay.api.service.ApiClient;

/**
 * The test-build screen for the server address (route /base/ServerSettingActivity): the typed
 * address is stored and becomes the debug server's (CommonSetting.debugUrl), chosen at once as
 * the test choice of BaseUtils.changeServer chooses it. The REST client follows at once; the
 * live side's load-time switches follow when the app next starts.
 */
public class ServerSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_setting);
        EditText address = findViewById(R.id.et_server_address);
        address.setText(CommonSetting.getString(CommonSetting.SERVER_URL, ""));
        findViewById(R.id.btn_server_save).setOnClickListener(v -> {
            CommonSetting.putString(CommonSetting.SERVER_URL, address.getText().toString().trim());
            CommonSetting.getInstance().setServerType(1);
            ApiClient.getInstance().setBaseUrl(CommonSetting.debugUrl("http://api-test.example/"));
            Magic.signKey = Magic.fallbackKey;
            finish();
        });
    }
}
