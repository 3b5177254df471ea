/*
 * Plain data holder for a certification start: a url and a certify id.
 */
package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

@Keep
public class CertifyInitialBean {
    public String url;
    public String certifyId;

}
