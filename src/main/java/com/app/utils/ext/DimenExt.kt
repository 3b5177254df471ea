package com.app.utils.ext

import app.res.AppUtils

/** This many dp in pixels (member-change pop corners and paddings). */
val Int.px: Int
    get() = AppUtils.dpToPx(this.toFloat())
