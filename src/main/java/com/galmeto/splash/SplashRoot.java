/*
 * Wraps the list of splash entries; @Keep keeps it and its field names.
 */
package com.galmeto.splash;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SplashRoot{
    public List<SplashNode> advertisementList;
}
