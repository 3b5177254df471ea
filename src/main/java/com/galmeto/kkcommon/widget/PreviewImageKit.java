/*
 * Gathers preview settings in public fields, then show builds a PreviewImagePop through an XPopup
 * builder. It hands the popup only the lists that are non-empty, plus the full-screen flag, the
 * anchor and a new PreviewCallback. Callers create an instance, fill photoNodes, imageItems or
 * extraItems and set the anchor, then call show last. Each call to show makes a new popup from the
 * current field values.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lxj.xpopup.XPopup;
import com.galmeto.kkcommon.pop.PreviewImagePop;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.ypx.imagepicker.bean.ImageItem;

import core.app.common.util.PreviewCallback;

import java.util.ArrayList;
import java.util.List;

public class PreviewImageKit {
    public Context context;
    public List<PhotoNode> photoNodes;  // 图片预览数据
    public List<ImageItem> imageItems;
    public boolean fullScreen = false;
    public ImageView anchorView;
    public int anchorOffset;
    public List<Object> extraItems;

    public PreviewImageKit(Context context) {
        this.context = context;
        this.photoNodes = new ArrayList<>();
        this.extraItems = new ArrayList<>();
    }

    public static PreviewImageKit create(Context context) {
        return new PreviewImageKit(context);
    }

    public PreviewImageKit setExtraItems(List<Object> extraItems) {
        this.extraItems = extraItems;
        return this;
    }

    /**
     * The view may be null; it and the offset are passed to the popup unchanged.
     */
    public PreviewImageKit setAnchor(@Nullable ImageView view, int anchorOffset) {
        this.anchorView = view;
        this.anchorOffset = anchorOffset;
        return this;
    }

    public void show() {
        XPopup.Builder builder = new XPopup.Builder(context);
        PreviewImagePop pop = new PreviewImagePop(context);
        builder.asCustom(pop);

        // Null or empty lists are never passed to the popup; the same rule holds for extraItems
        // and imageItems below.
        if (photoNodes != null && !photoNodes.isEmpty()) {
            pop.setPhotoNodes(photoNodes);
        }

        if (null != extraItems && !extraItems.isEmpty()) {
            pop.setExtraItems(extraItems);
        }

        if (null != imageItems && !imageItems.isEmpty()) {
            pop.setImageItems(imageItems);
        }

        pop.setFullScreen(fullScreen);
        pop.setAnchor(anchorView, anchorOffset);
        pop.setPreviewCallback(new PreviewCallback());
        pop.show();
    }
}
