/*
 * Seat record identified only by its seat number: equals and hashCode both use seatNo alone.
 */
package app.room.model;

public class RoomSeat {
    public String name;
    public int gender;
    public String seatAvatar;
    public boolean locked;
    public int seatNo;//椅子号
    public int seatStatus;
    public long joinTime;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || this.getClass() != obj.getClass()) return false;

        RoomSeat roomSeat = (RoomSeat) obj;
        // Name, avatar, lock, status and joinTime are ignored, so an updated copy of a seat still
        // equals the old one.
        if (this.seatNo != roomSeat.seatNo) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // For seatNo 3 this gives 31*1+3 = 34.
        result = prime * result + seatNo;
        return result;
    }

    @Override
    public String toString() {
        // Prints only name, gender and avatar, not the seatNo that decides equality.
        return "RoomSeat[name:" + name + ",gender:" + gender + ",seatAvatar=" + seatAvatar + "]";
    }
}
