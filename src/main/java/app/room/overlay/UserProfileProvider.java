/*
 * Supplies a UserProfile to callers through its one getter.
 */
package app.room.overlay;

import com.galmeto.kkcommon.struct.UserProfile;

public interface UserProfileProvider {

    UserProfile getUserProfile();
}
