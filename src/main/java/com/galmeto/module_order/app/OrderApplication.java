/*
 * Sets up the order module when the application starts. onCreate runs the base setup and then
 * calls init with this application. init stores the instance in two static fields, registers three
 * mappers with the shared ErrorCodeManager and adds an event subscriber index to CommonSetting.
 */
package com.galmeto.module_order.app;

import android.app.Application;
import android.content.Context;

import com.galmeto.commonbase.api.error.ErrorCodeManager;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;

import app.address.impl.AddressItemFactory;
import app.eventindex.order.OrderSubscriberIndex;
import order.error.OrderErrorMapper;
import app.pay.order.PayOrderFactory;

public class OrderApplication extends LibApplication {

    /**
     * Both static fields are null until init has run; after onCreate they hold this same
     * application object.
     */
    public static OrderApplication instance8;
    public static Context context;

    @Override
    public void init(Application application) {
        super.init(application);
        instance8 = this;
        context = this;

        ErrorCodeManager.getInstance().registErrorCode(new OrderErrorMapper());
        ErrorCodeManager.getInstance().registErrorCode(new AddressItemFactory());
        ErrorCodeManager.getInstance().registErrorCode(new PayOrderFactory());
        CommonSetting.getInstance().addIndex(new OrderSubscriberIndex());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The argument is this, so init receives the object it runs on.
        init(this);
    }
}
