/*
 * Declares a listener callback that receives an int, a badge and its target view.
 */
package app.ui.badge.particle;

import android.view.View;

public interface Badge {
    interface ParticleListener {
        void apply(int particleUnexploded, Badge badge, View mTargetView);
    }
}
