/*
 * Opens two image caches when constructed: the shared ImageCache and a DiskCache in a picture
 * cache directory.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.util.cache.ImageCache;

import app.base.common.util.cache.DiskCache;

public class RoomSlipImgLoader {
    public String tag = RoomSlipImgLoader.class.getSimpleName();
    public DiskCache diskCache;

    public ImageCache imageCache;

    public RoomSlipImgLoader(Context context) {
        // Takes the LibApplication instance rather than the context passed in.
        imageCache = ImageCache.getInstance(LibApplication.getSyncInstance());
        // 10MB 磁盘缓存
        diskCache = DiskCache.open(context, DiskCache.getDiskCacheDir(context, "picture"), 10485760L);
    }

}
