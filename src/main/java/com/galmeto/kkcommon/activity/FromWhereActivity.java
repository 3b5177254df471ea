/*
 * Subclass of BaseMvpActivity that only installs a FromWhereCallback as its lifecycle callback.
 */
package com.galmeto.kkcommon.activity;

import app.shared.common.lifecycle.impl.DefaultActivityCallback;
import app.shared.common.lifecycle.impl.FromWhereCallback;

public class FromWhereActivity extends BaseMvpActivity {
    @Override
    public DefaultActivityCallback initCallback() {
        return new FromWhereCallback(this);
    }
}
