package com.galmeto.commonbase.util.ext

import android.provider.Settings
import android.text.TextUtils
import com.galmeto.commonbase.base.LibApplication

/**
 * Each ':'-separated segment of the enabled accessibility services setting is compared against
 * serviceName; the check is true on the first match.
 */
internal class AccessibilityServiceEnabledCheck(private val serviceName: String) : () -> Boolean {
    override fun invoke(): Boolean {
        val simpleStringSplitter = TextUtils.SimpleStringSplitter(':')
        simpleStringSplitter.setString(Settings.Secure.getString(LibApplication.getAppContext().contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: "")
        while (simpleStringSplitter.hasNext()) {
            // Case is ignored, so names differing only in letter case still match.
            if (simpleStringSplitter.next().equals(serviceName, true)) {
                return true
            }
        }
        return false
    }
}
