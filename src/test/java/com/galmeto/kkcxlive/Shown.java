package com.galmeto.kkcxlive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a user sees: a view laid out with a size, shown, and at least partly inside its window. */
public final class Shown {

    private Shown() {
    }

    /** Fails unless the view shows. */
    public static void view(View v) {
        assertNotNull(v);
        assertTrue(v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " does not show", shows(v));
    }

    /** The shown text of the activity's window that holds the given words; fails when none shows. */
    public static TextView text(Activity activity, String words) {
        TextView found = find(activity.getWindow().getDecorView(), words);
        assertNotNull("\"" + words + "\" does not show", found);
        return found;
    }

    static boolean shows(View v) {
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    public static TextView find(View v, String words) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words) && shows(v)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
