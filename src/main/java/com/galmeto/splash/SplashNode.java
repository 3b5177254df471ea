/*
 * Plain data holder with public fields: two path strings and two int codes.
 */
package com.galmeto.splash;

import androidx.annotation.Keep;

@Keep
public class SplashNode {

    public String linkPath;
    public String androidPath;
    public int type;
    public int linkOpenManner;

}
