package com.galmeto.kkcommon;

import com.bumptech.glide.module.AppGlideModule;

/**
 * This class adds no members. All behaviour is inherited from AppGlideModule.
 */
public final class SkAppGlideModule extends AppGlideModule {

}
