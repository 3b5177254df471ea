package app.order.model;

import app.resource.ImageResource;

import java.util.List;

public class AddressLists {
    public List<ImageResource> addresses;
    public List<ImageResource> areas;

    public AddressLists() {}

    /**
     * Holder idiom: instance is created only when getShared first touches this class.
     */
    public static class SharedHolder {
        public static AddressLists instance = new AddressLists();
    }

    public static AddressLists getShared() {
        return SharedHolder.instance;
    }

    public List<ImageResource> getAddresses() {
        return addresses;
    }

    public List<ImageResource> getAreas() {
        return areas;
    }

    /**
     * -1 means the list was never set or is empty; the id is read from the first entry's fileSize.
     */
    public long getFirstAddressId() {
        if (addresses == null || addresses.isEmpty()) return -1;
        return addresses.get(0).fileSize;
    }

    /**
     * Same -1 rule as getFirstAddressId.
     */
    public long getFirstAreaId() {
        if (areas == null || areas.isEmpty()) return -1;
        return areas.get(0).fileSize;
    }
}
