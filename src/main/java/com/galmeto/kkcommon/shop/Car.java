/*
 * Shop item data holder. Equality and hashing use id, type, name and thumb, leaving price,
 * description and count out. toString prints id, name and thumb only. A nested enum maps special
 * effect formats to integer codes.
 */
package com.galmeto.kkcommon.shop;

public class Car {

    public int id;
    public int type;
    public String name;
    public String thumb;
    public int price;
    public String description;
    public int count;

    @Override
    public boolean equals(Object o) {
        if (o instanceof Car) {
            Car bean = (Car) o;
            // Requires non-null name and thumb on this object, so a Car with either one null is
            // never equal, even to itself.
            return bean.id == this.id
                    && bean.type == this.type && null != this.name && this.name.equals(bean.name) && null != this.thumb && this.thumb.equals(bean.thumb);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals with the usual 31 multiplier; a null name or thumb
        // contributes 0.
        int result = id;
        result = 31 * result + type;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (thumb != null ? thumb.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Car:[id=" + id
                + ",name=" + name + ",thumb=" + thumb + "]";
    }

    public enum NewSpecialEffectType {
        /**
         * getValue gives svga 1 and mp4 2.
         */
        svga(1), mp4(2);
        NewSpecialEffectType(int value) {
            this.value=value;
        }

        private int value=0;

        public int getValue() {
            return value;
        }
    }
}
