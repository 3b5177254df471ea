/*
 * Profile callback. ProfileDispatcher pulls the nickname, user id and isMys flag from a
 * UserProfile and passes them on. dispatch does nothing without a listener and needs a non-null
 * profile.
 */
package app.room.marquee;

import com.galmeto.kkcommon.struct.UserProfile;

public interface UserProfileListener {
    void onProfile(String nickName, long userId, boolean isMys, UserProfile userProfile);

    class ProfileDispatcher {
        public UserProfileListener listener;

        public ProfileDispatcher(UserProfileListener listener) {
            this.listener = listener;
        }

        public void dispatch(UserProfile userProfile) {
            if (listener != null) listener.onProfile(userProfile.getNickName(), userProfile.getUserId(), userProfile.isMys(), userProfile);
        }
    }
}
