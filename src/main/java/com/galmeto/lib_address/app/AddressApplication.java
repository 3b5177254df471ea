/*
 * Library application that stores itself in two static fields, both set by init, so it can be
 * reached statically.
 */
package com.galmeto.lib_address.app;

import android.app.Application;
import android.content.Context;

import com.galmeto.commonbase.base.LibApplication;

public class AddressApplication extends LibApplication {

    public static AddressApplication instance2;
    public static Context context;

    @Override
    public void init(Application application) {
        super.init(application);
        instance2 = this;
        // context refers to this object, not to the application argument.
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }
}
