/*
 * Sets up the product module at startup: onCreate calls the base onCreate, then passes this object
 * to onSetup. onSetup first runs the base setup. It then publishes the instance and the context in
 * static fields and registers an error-code mapper and two subscriber indexes with shared
 * singletons. Last, it initializes the player libraries through initLibraries.
 */
package com.galmeto.module_product.app;

import android.app.Application;
import android.content.Context;

import com.kk.taurus.ijkplayer.IjkPlayer;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.log.PLog;
import com.galmeto.commonbase.api.error.ErrorCodeManager;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;

import product.error.ProductErrorMapper;
import app.eventindex.product.ProductSubscriberIndex;
import app.video.events.VideoSubscriberIndex;

public class ProductApplication extends LibApplication {

    public static ProductApplication instance;
    public static Context appContext;


    public final void initLibraries(Application context) {
        PlayerLibrary.init(context);
        // Turns off the player library's log output between PlayerLibrary.init and IjkPlayer.init.
        PLog.LOG_OPEN = false;
        IjkPlayer.init(context);
    }

    @Override
    public void onSetup(Application application) {
        super.onSetup(application);
        instance = this;
        // appContext is the Application passed in, which may differ from this object.
        appContext = application;
        ErrorCodeManager.getInstance().registErrorCode(new ProductErrorMapper());
        CommonSetting.getInstance().addIndex(new ProductSubscriberIndex());
        CommonSetting.getInstance().addIndex(new VideoSubscriberIndex());
        initLibraries(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Passes itself as the Application, so on this path instance and appContext refer to the
        // same object.
        onSetup(this);
    }

}
