package com.galmeto.commonbase.util.ext

import android.text.TextUtils

/**
 * Each ':'-separated segment is compared against serviceName; the check is true on the first
 * match.
 */
internal class AccessibilityServiceEnabledCheck(private val serviceName: String) : () -> Boolean {
    override fun invoke(): Boolean {
        val simpleStringSplitter = TextUtils.SimpleStringSplitter(':')
        while (simpleStringSplitter.hasNext()) {
            // Case is ignored, so names differing only in letter case still match.
            if (simpleStringSplitter.next().equals(serviceName, true)) {
                return true
            }
        }
        return false
    }
}
