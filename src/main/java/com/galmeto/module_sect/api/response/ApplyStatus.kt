/*
 * Maps the numeric application status codes 1 to 4 to a display text and colour taken from app
 * resources; the constants resolve these when the enum is first initialised, so resources must be
 * reachable by then.
 */
package com.galmeto.module_sect.api.response

import com.galmeto.module_sect.R
import app.res.AppUtils

enum class ApplyStatus(var status: Int, var desc: String, var color: Int) {
    ING(1, "", AppUtils.getColorById(R.color.color_333333)),
    PASS(2, AppUtils.getString(R.string.sect_apply_agreed), AppUtils.getColorById(R.color.color_ff2050)),
    REFUSED(3, AppUtils.getString(R.string.sect_apply_refused), AppUtils.getColorById(R.color.color_333333)),
    DISABLED(4, AppUtils.getString(R.string.sect_apply_disabled), AppUtils.getColorById(R.color.color_c5c5c5));

    companion object {
        /**
         * Unknown codes, such as 0 or 5, fall back to color_333333, the same colour that ING and
         * REFUSED use.
         */
        fun getColorByStatus(status: Int): Int = when(status) {
            1 -> ING.color
            2 -> PASS.color
            3 -> REFUSED.color
            4 -> DISABLED.color
            else -> AppUtils.getColorById(R.color.color_333333)
        }

        /**
         * Unknown codes return an empty string, the same text as ING, so the text alone does not
         * tell the two apart.
         */
        fun getDescByStatus(status: Int): String = when(status) {
            1 -> ING.desc
            2 -> PASS.desc
            3 -> REFUSED.desc
            4 -> DISABLED.desc
            else -> ""
        }
    }
}
