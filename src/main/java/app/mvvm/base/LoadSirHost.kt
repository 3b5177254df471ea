package app.mvvm.base

import com.kingja.loadsir.callback.Callback

/**
 * A screen whose content view is wrapped by LoadSir: the target to wrap (none by default) and the
 * hooks for reload, content shown and a state page shown.
 */
interface LoadSirHost {

    fun getLoadSirTarget(): Any? = null

    fun onLoadSirReload() {}

    fun onLoadSirSuccess() {}

    fun onLoadSirShowed(callback: Class<out Callback>) {}
}
