package com.galmeto.commonbase;

/**
 * Data-binding variable ids of the app (the one BR every module's layouts and bindings share).
 */
public class BR {
    public static final int _all = 0;
    public static final int clickHandler = 1;
    public static final int data = 2;
    public static final int first = 3;
    public static final int listener = 4;
    public static final int model = 5;
    public static final int viewModel = 6;
    public static final int viewmodel = 7;
    public static final int vm = 8;
}
