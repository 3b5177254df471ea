/*
 * Re-fetches the user's name card. When the server's VIP value differs from the cached level, it
 * calls onDestroyView on the RoomUiExtCallback and re-reads the level from AppSetting. check does
 * nothing while login is needed, and reset makes the next comparison run against 0.
 */
package app.room.overlay;

import android.content.Context;

import app.common.AppSetting;
import app.user.UserConfig;
import app.common.util.RoomUiExtCallback;
import app.http.request.HttpTaskManager;
import app.json.parse.UserProfileParser;
import app.room.task.NameCardUpdateTask;

public class VipStatusChecker {

    public Context context;
    public int vipLevel;

    public RoomUiExtCallback callback;

    public VipStatusChecker(Context context, int level, RoomUiExtCallback callback) {
        this.context = context;
        this.vipLevel = level;
        this.callback = callback;
    }

    private void onUserLoaded(UserProfileParser parser) throws Exception {
        if (parser.isSuccess() && parser.nameCardInfo.getVip() != vipLevel) {
            if (callback != null) {
                callback.onDestroyView();
            }
            // The new level comes from AppSetting rather than the parser, so later comparisons use
            // whatever AppSetting holds.
            vipLevel = AppSetting.getInstance().getVip();
        }
    }

    public void check() {
        if (AppSetting.getInstance().needLogin()) {
            return;
        }

        // These two level values skip the request entirely.
        if (vipLevel == 100001 || vipLevel == 100004) {
            return;
        }

        if (callback == null || context == null) {
            return;
        }

        HttpTaskManager.getInstance().submitWithTag(new NameCardUpdateTask(context, Long.valueOf(AppSetting.getInstance().getUserId()), UserConfig.getInstance().getToken(), true, parser -> onUserLoaded(parser)), "BaseKKRoom");
    }

    public void reset() {
        vipLevel = 0;
    }
}
