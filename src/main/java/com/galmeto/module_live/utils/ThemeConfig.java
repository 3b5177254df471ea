/*
 * Holds theme settings parsed by Gson. Each field is a string read from the JSON key named in its
 * SerializedName annotation, and the tab keys come in _n and _p pairs for home, dynamic, im and
 * me. @Keep keeps the class and its members through code shrinking, because Gson reaches the
 * fields by reflection.
 */
package com.galmeto.module_live.utils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ThemeConfig {

    @SerializedName("fabColor")
    public String fabColor;
    @SerializedName("globalIcon")
    public String globalIcon;
    @SerializedName("startPushIcon")
    public String startPushIcon;
    @SerializedName("mePageBg")
    public String mePageBg;
    @SerializedName("tabBarBg")
    public String tabBarBg;
    @SerializedName("titleBarBg")
    public String titleBarBg;
    @SerializedName("themeColor")
    public String themeColor;
    @SerializedName("tab_home_n")
    public String tabHomeN;
    @SerializedName("tab_home_p")
    public String tabHomeP;
    @SerializedName("tab_dynamic_n")
    public String tabDynamicN;
    @SerializedName("tab_dynamic_p")
    public String tabDynamicP;
    @SerializedName("tab_im_n")
    public String tabImN;
    @SerializedName("tab_im_p")
    public String tabImP;
    @SerializedName("tab_me_n")
    public String tabMeN;
    @SerializedName("tab_me_p")
    public String tabMeP;
}
