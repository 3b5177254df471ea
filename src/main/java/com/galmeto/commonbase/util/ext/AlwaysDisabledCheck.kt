/*
 * A check function that reports false on every call, whatever the state.
 */
package com.galmeto.commonbase.util.ext

internal object AlwaysDisabledCheck : () -> Boolean {
    override fun invoke(): Boolean = false
}
