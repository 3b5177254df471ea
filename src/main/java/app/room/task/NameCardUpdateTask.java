/*
 * Fetches a user profile and, on success, saves name-card data to UserConfig before passing the
 * parsed result to the caller's callback. Each constructor wraps the given callback in a lambda,
 * so any saving happens first and the caller gets the result afterwards, whether or not it
 * succeeded. Data is saved only when the card's user id is the user's own. The context constructor
 * also saves the nickname and web user id it was given. Equality covers the enabled flag and the
 * user id.
 */
package app.room.task;

import android.content.Context;

import app.http.request.ResultCallback;
import app.json.parse.UserProfileParser;
import app.net.api.ApiUrls;
import app.user.UserConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.NameCardInfo;

import java.util.Objects;

public class NameCardUpdateTask extends HttpTaskWithErrorToast<UserProfileParser> {
    public boolean enabled;
    public Long userId;

    public NameCardUpdateTask(Context context, Long userIdWeb, String nicknameAndroid, boolean synchronizedWeb, ResultCallback<UserProfileParser> callback) {
        super(context, (UserProfileParser result) -> {
            if (result.isSuccess()) {
                // Saves a clone of the card rather than the parser's own instance.
                final NameCardInfo info = result.nameCardInfo.clone();

                // 只保存自己名片的信息，不保存别人的信息
                if(UserConfig.getInstance().isSelfUserId(info.getUserId())) {
                    UserConfig.getInstance().saveNameCardInfo(info);

                    // These two saves store the constructor arguments, not values parsed from the
                    // reply.
                    UserConfig.getInstance().saveNickname(nicknameAndroid);
                    UserConfig.getInstance().saveUserId(userIdWeb);
                }
            }
            // Runs whether or not the result succeeded, after any saves.
            callback.onResult(result);
        });
        this.enabled = synchronizedWeb;
        this.userId = userIdWeb;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public String getUrl() { // 返回用户资料的URL
        return ApiUrls.userProfileUrl(userId);
    }

    @Override
    public UserProfileParser newResultInstance() {
        return new UserProfileParser(false);
    }

    /**
     * The context-free constructor sets enabled to true and saves only the name card, not a
     * nickname or user id.
     */
    public NameCardUpdateTask(Long userId, ResultCallback<UserProfileParser> callback) {
        super((UserProfileParser result) -> {
            if (result.isSuccess()) {
                final NameCardInfo info = result.nameCardInfo.clone();

                // 只保存自己名片的信息，不保存别人的信息
                if(UserConfig.getInstance().isSelfUserId(info.getUserId()))
                    UserConfig.getInstance().saveNameCardInfo(info);
            }
            callback.onResult(result);
        });
        this.userId = userId;
        this.enabled = true;
    }

    @Override
    public int getRequestId() {
        return 10005001;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || NameCardUpdateTask.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        NameCardUpdateTask that = (NameCardUpdateTask) o;

        if (enabled != that.enabled) return false;
        // Objects.equals treats two null user ids as equal.
        return Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }
}
