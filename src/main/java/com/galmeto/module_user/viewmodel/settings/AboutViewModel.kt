/*
 * Exposes the app version name as an observable field for the about screen to bind.
 */
package com.galmeto.module_user.viewmodel.settings

import android.app.Application
import androidx.databinding.ObservableField
import app.res.AppUtils
import com.galmeto.commonbase.mvvm.BaseViewModel

class AboutViewModel(app: Application) : BaseViewModel(app) {
    val versionText: ObservableField<String> =
        ObservableField<String>(AppUtils.getVersionName(app))
}
