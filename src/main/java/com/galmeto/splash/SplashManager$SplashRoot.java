package com.galmeto.splash;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SplashManager$SplashRoot{
    public List<SplashManager$SplashNode> advertisementList;
}
