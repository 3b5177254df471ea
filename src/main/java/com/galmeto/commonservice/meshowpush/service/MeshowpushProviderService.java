package com.galmeto.commonservice.meshowpush.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for push. Only initAfterPermissions takes a Context.
 */
public interface MeshowpushProviderService extends IProvider {
    String getStoredCacheSize();

    String getCacheSize();

    void clearCache();

    void initAfterPermissions(Context context);
}
