package app.common.status.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap

/**
 * Ties binding hosts to a lifecycle: attach(owner) names the lifecycle, register(host) binds a
 * host to it, and the host is let go when that lifecycle is destroyed or when it unregisters.
 */
object LifecycleBinder {

    private var currentOwner: LifecycleOwner? = null
    private val hosts = WeakHashMap<Any, LifecycleOwner>()

    @JvmStatic
    fun attach(owner: LifecycleOwner) {
        currentOwner = owner
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                synchronized(hosts) { hosts.values.removeAll { it === owner } }
                if (currentOwner === owner) currentOwner = null
            }
        })
    }

    @JvmStatic
    fun register(host: Any) {
        val owner = currentOwner ?: return
        synchronized(hosts) { hosts[host] = owner }
    }

    @JvmStatic
    fun unregister(host: Any) {
        synchronized(hosts) { hosts.remove(host) }
    }

    @JvmStatic
    fun isBound(host: Any): Boolean = synchronized(hosts) { hosts.containsKey(host) }
}
