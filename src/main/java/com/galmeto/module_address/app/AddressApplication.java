/*
 * Sets up the address module as an application: on creation it runs the base module setup first
 * and then registers the address error codes with the shared ErrorCodeManager singleton.
 */
package com.galmeto.module_address.app;

import android.app.Application;

import base.common.address.api.AddressErrorCode;

import com.galmeto.commonbase.api.error.ErrorCodeManager;
import com.galmeto.commonbase.base.LibApplication;

/**
 * @Describe App
 */
public class AddressApplication extends LibApplication {

    @Override
    public void initModule(Application aApplication) {
        super.initModule(aApplication);
        ErrorCodeManager.getInstance().registErrorCode(new AddressErrorCode());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initModule(this);
    }

}
