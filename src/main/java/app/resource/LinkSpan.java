/*
 * A clickable text span drawn in a settable color with no underline. A click only asks the view to
 * redraw, wrapped in the instrumentation library's enter and exit hooks.
 */
package app.resource;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LinkSpan extends ClickableSpan {

    /**
     * Parsed once when the class loads; each new span uses this color until setColor replaces it.
     */
    public final static int DEFAULT_COLOR = Color.parseColor("#94FFF9");
    public int color = DEFAULT_COLOR;

    @Override
    public CharacterStyle getUnderlying() {
        return super.getUnderlying();
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the handler for the monitoring agent; postInvalidate
        // schedules a redraw and may be called from any thread.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        view.postInvalidate();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Runs each time the text is drawn, so a new color from setColor shows on the next redraw.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
