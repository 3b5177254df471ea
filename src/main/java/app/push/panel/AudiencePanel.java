/*
 * Top-layout panel using plain exit and audience callbacks, adding no behavior.
 */
package app.push.panel;

import android.view.View;

/**
 * 推流-观众面板
 */
public class AudiencePanel extends TopLayoutPanel<SimplePanelCallback> {

    public AudiencePanel(View topLayout, SimplePanelCallback callback) {
        super(topLayout, callback);
    }
}
