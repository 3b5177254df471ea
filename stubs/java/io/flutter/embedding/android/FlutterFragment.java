// Stand-in for the Flutter engine (io.flutter): a fragment hosting Flutter UI; with no engine here it shows an empty view.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {

    /** A fragment that runs its own engine with the default settings. */
    public static FlutterFragment createDefault() {
        return new FlutterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
