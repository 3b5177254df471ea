package com.galmeto.commonbase.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galmeto.commonbase.R;
import com.galmeto.commonbase.util.BaseUtils;

/**
 * The test-build screen for switching servers (route /base/ServerSettingActivity): it opens the
 * server chooser at once.
 */
public class ServerSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_setting);
        BaseUtils.INSTANCE.changeServer(this);
    }
}
