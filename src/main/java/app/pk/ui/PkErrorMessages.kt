/*
 * Turns a numeric PK error code into a localized toast message, and reports whether the code meant
 * success.
 */
package app.pk.ui

import com.galmeto.meshow.room.R

import app.util3.Util

class PkErrorMessages {

    companion object {

        /**
         * Returns true only for code 0, and every other code returns false. A listed code first
         * shows its matching string resource as a toast: for example, 3012 shows kk_pk_error_3012
         * and then returns false. An unlisted code such as 9999 returns false with no toast, so
         * the return value alone does not tell the caller whether a message was shown.
         */
        fun handlePkError(errorCode: Int): Boolean {
            // Zero is checked before the when, so success never shows a toast.
            if (errorCode == 0) return true
            when (errorCode) {
                1006 -> Util.showToastById(R.string.kk_pk_error_1006)
                2005 -> Util.showToastById(R.string.kk_pk_error_2005)
                3012 -> Util.showToastById(R.string.kk_pk_error_3012)

                4001 -> Util.showToastById(R.string.kk_pk_error_4001)

                2001 -> Util.showToastById(R.string.kk_pk_error_2001)
                2002 -> Util.showToastById(R.string.kk_pk_error_2002)

                3002 -> Util.showToastById(R.string.kk_pk_error_3002)
                3003 -> Util.showToastById(R.string.kk_pk_error_3003)
                3004 -> Util.showToastById(R.string.kk_pk_error_3004)
                3007 -> Util.showToastById(R.string.kk_pk_error_3007)
                3008 -> Util.showToastById(R.string.kk_pk_error_3008)
                3009 -> Util.showToastById(R.string.kk_pk_error_3009)
                3010 -> Util.showToastById(R.string.kk_pk_error_3010)
                3017 -> Util.showToastById(R.string.kk_pk_error_3017)
                3018 -> Util.showToastById(R.string.kk_pk_error_3018)
                3019 -> Util.showToastById(R.string.kk_pk_error_3019)
                3020 -> Util.showToastById(R.string.kk_pk_error_3020)
                3021 -> Util.showToastById(R.string.kk_pk_error_3021)
                3022 -> Util.showToastById(R.string.kk_pk_error_3022)
                3023 -> Util.showToastById(R.string.kk_pk_error_3023)
                3024 -> Util.showToastById(R.string.kk_pk_error_3024)
                3025 -> Util.showToastById(R.string.kk_pk_error_3025)
                3026 -> Util.showToastById(R.string.kk_pk_error_3026)
                3027 -> Util.showToastById(R.string.kk_pk_error_3027)
                else -> return false
            }
            // Reached only after a listed code has shown its toast.
            return false
        }
    }
}
