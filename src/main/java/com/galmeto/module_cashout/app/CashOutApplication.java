/*
 * Module application entry: its init only forwards to LibApplication.init and adds no setup of its
 * own.
 */
package com.galmeto.module_cashout.app;

import android.app.Application;

import com.galmeto.commonbase.base.LibApplication;

public class CashOutApplication extends LibApplication {
    @Override
    public void init(Application application) {
        super.init(application);
    }
}
