/*
 * Describes a doodle gift: the drawn coordinates plus the gift id, with version 0, one loop and no
 * resource or music file. Both path getters return null, so DoodlePlayer relies only on the
 * coordinates and the gift's cover image.
 */
package app.gift.play;

import com.galmeto.kkcommon.gift.play.GiftPlayType;
import com.galmeto.kkcommon.struct.DoodleCoordinate;

import java.util.List;

public class DoodleHolder extends GiftPlayHolder {

    public List<DoodleCoordinate> coordinates;

    public DoodleHolder(int giftId, List<DoodleCoordinate> coordinates) {
        super(giftId, 0, 1, null, null);
        this.coordinates = coordinates;
    }

    @Override
    public GiftPlayType getPlayType() {
        return GiftPlayType.doodle;
    }

    @Override
    public String getResPath() {
        return null;
    }

    @Override
    public String getMusicPath() {
        return null;
    }

    public List<DoodleCoordinate> getCoordinates() {
        return coordinates;
    }

}
