/*
 * Holds the display data of one banner entry in public fields, and compares two entries by value
 * across all seven of those fields.
 */
package app.room.model;

import java.util.Objects;

public class ActivityBanner {
    public String nickname;
    public int gender;
    public int userLevel;
    public String avatarUrl;
    public String roomId;
    public String title;
    public String badge;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires the exact same runtime class, so a subclass instance never equals a base
        // instance.
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        ActivityBanner userProfile = (ActivityBanner) obj;
        // Primitive fields compare directly and string fields go through Objects.equals, so two
        // nulls match but a null never matches text; any one difference makes the banners unequal.
        if (this.gender != userProfile.gender
                || this.userLevel != userProfile.userLevel
                || !Objects.equals(this.nickname, userProfile.nickname)
                || !Objects.equals(this.avatarUrl, userProfile.avatarUrl)
                || !Objects.equals(this.roomId, userProfile.roomId)
                || !Objects.equals(this.title, userProfile.title)
                || !Objects.equals(this.badge, userProfile.badge)) {
            return false;
        }

        return true;
    }
}
