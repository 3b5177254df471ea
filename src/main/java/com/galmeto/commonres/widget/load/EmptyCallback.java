package com.galmeto.commonres.widget.load;

import com.galmeto.commonres.R;
import com.kingja.loadsir.callback.Callback;

/** Nothing to show: the empty page. */
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.view_multiple_status_empty;
    }
}
