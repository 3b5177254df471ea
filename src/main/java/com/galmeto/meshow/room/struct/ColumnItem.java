package com.galmeto.meshow.room.struct;

/**
 * A column (list tab) of the hall. Its nested cdnState says where the column's streams come from;
 * the constants are serialized by name, so they must not be renamed.
 */
public class ColumnItem {

    public enum cdnState {
        CDN_NEED_GET,
        CDN_HAVE,
        API
    }
}
