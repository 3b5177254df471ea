// Stand-in for LoadSir (com.kingja.loadsir): changes the views of a state page before it shows.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
