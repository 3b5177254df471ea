/*
 * Shows the current push bitrate in kbps and colours an indicator red or green. The colour comes
 * from comparing the bitrate with a floor that depends on the encoding width of the default video
 * config. showSpeed makes the layout visible, sets the formatted text and then recolours. The
 * three views are looked up once, at construction.
 */
package app.push.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;
import com.galmeto.meshow.push.R;

import app.push.engine.PushConfigStore;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;

public class SpeedIndicator {

    public static final String TAG = "l0";

    public View rootView;
    public TextView speedText;
    public View speedView;
    public View speedLayout;

    public SpeedIndicator(View rootView, Context context) {
        this.rootView = rootView;
        bindViews();
    }

    public final void bindViews() {
        speedView = rootView.findViewById(R.id.kk_push_speed_view);
        speedLayout = rootView.findViewById(R.id.kk_push_speed_layout);
        speedText = (TextView) rootView.findViewById(R.id.kk_push_speed_text);
    }

    /**
     * 根据速度来改变颜色，按编码宽度对应的最低码率来判断
     */
    public final void updateSpeedColor(int kbs) {
        DebugLogger.verbose(TAG, " type == " + PushConfigStore.getInstance().getDefaultVideoConfig());
        DebugLogger.verbose(TAG, " kbs  == " + kbs);

        PushEngineConfigs.PushEngineConfig config = PushConfigStore.getInstance().getDefaultVideoConfig();
        // Without a config, the text still updates but the colour stays as it was.
        if (null == config) return;
        // Floors by width: 360 needs 50, 480 needs 63, 540 needs 80 and 720 needs 100. Example:
        // width 540 with 75 kbps is below 80, so the indicator turns red, while exactly 80 is
        // green because the test is strict. Any other width leaves the colour unchanged.
        switch (config.encodingW) {
            case 360:
                if (kbs < 50) {
                    speedView.setBackgroundColor(Color.RED);
                } else {
                    speedView.setBackgroundColor(Color.GREEN);
                }
                break;
            case 480:
                if (kbs < 63) {
                    speedView.setBackgroundColor(Color.RED);
                } else {
                    speedView.setBackgroundColor(Color.GREEN);
                }
                break;
            case 540:
                if (kbs < 80) {
                    speedView.setBackgroundColor(Color.RED);
                } else {
                    speedView.setBackgroundColor(Color.GREEN);
                }
                break;
            case 720:
                if (kbs < 100) {
                    speedView.setBackgroundColor(Color.RED);
                } else {
                    speedView.setBackgroundColor(Color.GREEN);
                }
                break;
            default:
                break;
        }
    }

    public void showSpeed(int kbs) {
        // If any of the three views is missing from the layout, the call does nothing.
        if (null == speedText
                || null == speedLayout
                || null == speedView) {
            return;
        }
        speedLayout.setVisibility(View.VISIBLE);
        speedText.setText(ResourceUtils.getFormattedString(R.string.kk_values_kbs, kbs));
        updateSpeedColor(kbs);
    }
}
