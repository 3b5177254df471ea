/*
 * Login lock details: description, tip, violation note, note and remaining lock time.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class LoginBlackDesc {

    public String lockDesc;

    public String lockTip;

    public String violationNote;

    public String note;

    public long lockRemainTime;

}
