package com.galmeto.commonres.widget.load;

import com.galmeto.commonres.R;
import com.kingja.loadsir.callback.Callback;

/** No network: the offline page; tapping it reloads. */
public class NoNetworkCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.view_multiple_status_no_network;
    }
}
