/*
 * Context wrapper that each base activity here installs as its base context. It routes a fixed set
 * of system service lookups to the application context and lets other code reach the wrapper from
 * an activity through dispatchToContext.
 */
package com.galmeto.kkcommon.activity;

import android.content.Context;
import android.content.ContextWrapper;

import app.util3.EmptyUtil;
import app.util3.Logger;
import app.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public class KKBaseContext extends ContextWrapper {
    public interface WrapperListener {
    }

    public List<WrapperListener> callbacks = new ArrayList<>();

    public boolean ready = false;

    public void addCallback(WrapperListener wrapperListener){
        callbacks.add(wrapperListener);
    }

    public static void dispatchToContext(Context context, ValueCallback<KKBaseContext>... call){
        // Acts only when context is a ContextWrapper whose direct base is a KKBaseContext; only
        // the first callback then receives the wrapper, and a null or empty callback array does
        // nothing.
        if (context != null && context instanceof ContextWrapper){

            ContextWrapper cw = (ContextWrapper) context;
            if (cw.getBaseContext() instanceof KKBaseContext){
                KKBaseContext baseContext = (KKBaseContext)cw.getBaseContext();
                if (call != null && call.length > 0){
                    ValueCallback<KKBaseContext> consumer = call[0];
                    EmptyUtil.ifNotEmpty(baseContext, consumer);
                }
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    public KKBaseContext(Context base) {
        super(base);
    }



    @Override
    public Object getSystemService(String name) {
        Logger.verbose("hsw", "Service init " + name);
        // These six services come from the application context rather than the wrapped one, and
        // all other names pass through to the wrapped context; every request is logged first.
        if (Context.AUDIO_SERVICE.equals(name) ||
                Context.USER_SERVICE.equals(name) ||
                Context.ACTIVITY_SERVICE.equals(name) ||
                Context.INPUT_METHOD_SERVICE.equals(name) ||
                Context.MEDIA_PROJECTION_SERVICE.equals(name) ||
                Context.WIFI_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }

}
