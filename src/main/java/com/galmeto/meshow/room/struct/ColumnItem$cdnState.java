package com.galmeto.meshow.room.struct;

/**
 * Serialized by name inside SubCata, so renaming a constant breaks stored objects.
 */
public enum ColumnItem$cdnState {
	CDN_NEED_GET,
	CDN_HAVE,
	API
}
