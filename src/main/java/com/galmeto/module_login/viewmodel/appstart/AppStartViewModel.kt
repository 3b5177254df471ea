/*
 * Provides a login service for the app start screen, built from the shared API client; its
 * onResume override has an empty body.
 */
package com.galmeto.module_login.viewmodel.appstart

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.module_login.api.service.LoginService

open class AppStartViewModel(app: Application) : BaseViewModel(app) {

    override fun onResume(owner: LifecycleOwner) {
    }

    private val loginService =
        LoginService(LibApplication.getSyncInstance().apiServiceManager.client)

    companion object {
    }

}
