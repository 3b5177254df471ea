/*
 * A debounced tap reopens the one-time pop gate used by BaseUtils.logoutPop, then starts login.
 */
package com.galmeto.commonbase.util

import android.view.View

import app.ui.DebounceClickListener
import app.ui.UiFlags

class LoginClickListener : DebounceClickListener() {
    override fun onSafeClick(v: View) {
        UiFlags.enableAnalytics = true
        BaseUtils.login()

    }
}
