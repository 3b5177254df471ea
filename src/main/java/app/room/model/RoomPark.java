/*
 * Parking-slot record whose equality uses only carIconUrl, carThumbUrl and userId. hashCode mixes
 * the same three fields, so equal objects hash alike. toString prints every field, including those
 * that equals ignores.
 */
package app.room.model;

public class RoomPark {
    public String carName;
    public String userName;
    public long carPrice;
    public String carIconUrl;
    public String carThumbUrl;
    public int parkPrice;
    public int priceIncrement;
    public long parkDuration;
    public int userId;
    public int state;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        RoomPark roomPark = (RoomPark) obj;
        // Null-aware comparison: a null URL matches only a null URL on the other side.
        if (carIconUrl == null) {
            if (roomPark.carIconUrl != null) {
                return false;
            }
        } else if (!carIconUrl.equals(roomPark.carIconUrl)) {
            return false;
        }

        if (carThumbUrl == null) {
            if (roomPark.carThumbUrl != null) {
                return false;
            }
        } else if (!carThumbUrl.equals(roomPark.carThumbUrl)) {
            return false;
        }

        // Names, prices, duration and state are never compared, so a park whose price changed
        // still equals its earlier copy.
        if (this.userId != roomPark.userId) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // Each step multiplies by 31 before adding the next field's hash, with null counting as 0;
        // for example, both URLs null and userId 5 give 31, then 961, then 29796.
        result = prime * result + ((carIconUrl == null) ? 0 : carIconUrl.hashCode());
        result = prime * result + ((carThumbUrl == null) ? 0 : carThumbUrl.hashCode());
        result = prime * result + userId;
        return result;
    }

    @Override
    public String toString() {
        // The label prints userid in lowercase although the field is userId.
        return "RoomPark{" +
                "carName='" + carName + '\'' +
                ", userName='" + userName + '\'' +
                ", carPrice=" + carPrice +
                ", carIconUrl='" + carIconUrl + '\'' +
                ", carThumbUrl='" + carThumbUrl + '\'' +
                ", parkPrice=" + parkPrice +
                ", priceIncrement=" + priceIncrement +
                ", parkDuration=" + parkDuration +
                ", userid=" + userId +
                ", state=" + state +
                '}';
    }
}
