/*
 * Membership tier codes held as int constants, numbered 0 for no membership through 3.
 */
package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

@Keep
public class MemberType {
    public static final int TYPE_VISITORS = 0;//未开通会员
    public static final int TYPE_BASE = 1;//Base会员
    public static final int TYPE_PRO = 2;//Pro会员
    public static final int TYPE_PRO_MAX = 3;//ProMax会员
}
