/*
 * Subclass of BaseListActivity whose only change is to create a FromWhereCallback as its lifecycle
 * callback.
 */
package com.galmeto.kkcommon.activity;

import app.shared.common.lifecycle.impl.DefaultActivityCallback;
import app.shared.common.lifecycle.impl.FromWhereCallback;

public class FromWhereListActivity extends BaseListActivity {
    @Override
    public DefaultActivityCallback createCallback() {
        return new FromWhereCallback(this);
    }
}
