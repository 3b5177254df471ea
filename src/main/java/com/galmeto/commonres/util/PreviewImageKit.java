/*
 * Builds and shows an image preview popup that slides in from the bottom. Callers create an
 * instance, fill items with setItems or showImage, optionally pick the source view and starting
 * index with setTargetView, then call show. show reads the fields once to configure a
 * PreviewImagePop whose images load through GlideFileLoader. Setters return this so calls chain,
 * and because the popup is destroyed on dismiss, each show call builds a fresh one.
 */
package com.galmeto.commonres.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.galmeto.commonres.widget.pop.PreviewImagePop;

import app.image2.GlideFileLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 预览图片
 */
public class PreviewImageKit {

    /**
     * 上下文
     */
    public Context context;

    /**
     * 预览的多个数据
     */
    public List<Object> items;
    /**
     * 预览的位置
     */
    public int position;
    /**
     * 当前选中的视图
     */
    public ImageView targetView;
    /**
     * 单个预览模式
     */
    public boolean singleMode = false;

    /**
     * 生成预览图片对象
     * @param context 上下文
     * @return PreviewImageKit
     */
    public static PreviewImageKit create(Context context) {
        return new PreviewImageKit(context);
    }

    public PreviewImageKit(Context context) {
        this.context = context;
        // Starts with an empty mutable list so showImage can clear and add without an earlier
        // setItems call.
        this.items = new ArrayList<>();
    }


    /**
     * 添加预览资源对象
     * @param items 资源对象
     * @return PreviewImageKit
     */
    public PreviewImageKit setItems(List<Object> items) {
        // Keeps the caller's list by reference, so a later showImage clears and refills that same
        // list.
        this.items = items;
        return this;
    }

    /**
     * 只预览单个对象, 替换已有的预览数据
     * @param targetView 显示目标视图
     * @param item 预览对象
     */
    public PreviewImageKit showImage(@Nullable ImageView targetView, Object item) {
        // Replaces every item with the single one and resets the position to 0; for example, three
        // items become one, shown from index 0.
        items.clear();
        items.add(item);
        setTargetView(targetView, 0);
        return this;
    }

    /**
     * 设置显示的目标视图和位置
     * @param targetView 显示目标视图
     * @param position 点击项的位置
     */
    public PreviewImageKit setTargetView(@Nullable ImageView targetView, int position) {
        this.targetView = targetView;
        this.position = position;
        return this;
    }

    /**
     * 显示预览弹窗
     */
    public void show() {
        PreviewImagePop pop = (PreviewImagePop) new XPopup.Builder(this.context)
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .isDestroyOnDismiss(true)
                .asCustom(new PreviewImagePop(context));

        if (null != pop) {
            // Only a non-null, non-empty list is passed to setImageUrls.
            if (this.items !=null && !this.items.isEmpty()) {
                pop.setImageUrls(this.items);
            }
            pop.isInfinite(false);
            // The indicator appears only when singleMode is true, and singleMode defaults to
            // false.
            pop.isShowIndicator(this.singleMode);
            pop.setSrcView(targetView, position);
            pop.setXPopupImageLoader(new GlideFileLoader());
            pop.show();
        }
    }
}
