/*
 * Payer contact details: name, email and phone.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

/**
 * dlocalpay 的payer 信息
 */
@Keep
public class DLocalPayer {
    public String name;
    public String email;
    public String phone;
}
