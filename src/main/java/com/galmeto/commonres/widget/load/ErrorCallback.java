package com.galmeto.commonres.widget.load;

import com.galmeto.commonres.R;
import com.kingja.loadsir.callback.Callback;

/** A request failed: the error page; tapping it reloads. */
public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.view_multiple_status_error;
    }
}
