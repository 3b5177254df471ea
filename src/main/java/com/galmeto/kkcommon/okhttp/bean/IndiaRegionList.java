/*
 * Region entry whose equality and hash come from regionID alone, so enName and cnName never affect
 * lookups.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;

@Keep
public class IndiaRegionList {

    public int regionID;
    public String enName;
    public String cnName;

    /**
     * Builds a probe that holds only the id, for equals-based searches.
     */
    public IndiaRegionList(int regionID) {
        this.regionID = regionID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IndiaRegionList that = (IndiaRegionList) o;
        return regionID == that.regionID;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so distinct regionIDs always get distinct hashes.
        return regionID;
    }

    public IndiaRegionList(int regionID, String enName) {
        this.regionID = regionID;
        this.enName = enName;
    }
}
