/*
 * Subclass of BaseFragmentActivity that only creates a FromWhereCallback as its lifecycle
 * callback.
 */
package com.galmeto.kkcommon.activity;

import app.shared.common.lifecycle.ActivityCallback;
import app.shared.common.lifecycle.impl.FromWhereCallback;

public class FromWhereFragmentActivity extends BaseFragmentActivity {

    @Override
    public ActivityCallback createCallback() {
        return new FromWhereCallback(this);
    }
}
