/*
 * Multi-layout list adapter for the personal center page that gives every item the same view type.
 */
package com.galmeto.module_user.ui.mine.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

/**
 * 个人中心页面的多布局适配器
 */
public class MinePageAdapter extends BaseProviderMultiAdapter<Object> {
    @Override
    public int getItemType(List<? extends Object> list, int position) {
        // Position and list contents are ignored, so each item uses the provider for type 0.
        return 0;
    }
}
