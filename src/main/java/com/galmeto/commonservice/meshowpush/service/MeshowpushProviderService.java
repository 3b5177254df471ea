package com.galmeto.commonservice.meshowpush.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for push. Only init3 takes a Context.
 */
public interface MeshowpushProviderService extends IProvider {
    String getRefreshedPushToken();

    String getPushToken();

    void register();

    void init3(Context context);
}
