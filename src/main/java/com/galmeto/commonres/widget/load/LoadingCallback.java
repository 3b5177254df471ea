package com.galmeto.commonres.widget.load;

import android.content.Context;
import android.view.View;

import com.galmeto.commonres.R;
import com.kingja.loadsir.callback.Callback;

/** Loading: the progress page. */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.view_multiple_status_loading;
    }

    /** A tap while loading does not ask for another load. */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
