/*
 * Banner adapter that shows one free-order notice per slide: a small avatar beside a white line of
 * text. Each line is built from the FreeOrder fields, shortening long goods names and showing a
 * quantity only when more than one was ordered. Avatar URLs are formed by joining the imgPrefix
 * given at construction with each item's portrait path.
 */
package com.galmeto.module_product.ui.branddetail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonservice.product.bean.FreeResponse;
import com.galmeto.module_product.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.util2.TimeFormatter;
import app.res.AppUtils;
import app.util2.NumberFormatUtils;
import app.image2.ImageLoader;

import java.util.List;

/**
 * banner 轮播适配器
 */

public class BrandCarouselVerAdapter extends BannerAdapter<FreeResponse.FreeOrder, BrandCarouselVerAdapter.ItemHolder> {
    /**
     * Prepended to each portrait path when loading the avatar.
     */
    public String imgPrefix;

    public BrandCarouselVerAdapter(List<FreeResponse.FreeOrder> datas, String imgPrefix) {
        super(datas);
        this.imgPrefix = imgPrefix;
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Each slide inflates product_top_line_item2, which must contain the message, head_iv and
        // ll_all views that ItemHolder looks up.
        return new ItemHolder(BannerUtils.getView(parent, R.layout.product_top_line_item2));
    }

    @Override
    public void onBindView(ItemHolder holder, FreeResponse.FreeOrder data, int position, int size) {
        String needCut = data.getGoodsName();
        // Names over 6 characters keep their first 5 plus an ellipsis, e.g. "ABCDEFG" becomes
        // "ABCDE…"; a name of exactly 6 is shown whole.
        if (data.getGoodsName().length() > 6) {
            String str1 = data.getGoodsName().substring(0, 5);
            needCut = str1 + "…";
        } else {
            needCut = data.getGoodsName();
        }

        String number = data.getGoodsCount() + "";
        String cutNumber = "";
        // The quantity appears only above one, e.g. 3 gives "x3", while 1 or 0 gives an empty
        // string and leaves just the spaces.
        if (data.getGoodsCount() > 1) {
            cutNumber = "x" + number;
        } else {
            cutNumber = "";
        }

        // The line reads nickname, time ago plus "获得", shortened name and quantity, " 免单 ", then
        // "¥ " with the trimmed amount; all parts are white, and the name and amount are bold.
        SpanUtils.with(holder.messageView)
                .append(data.getNickname() + " ")
                .setForegroundColor(AppUtils.getColorById(R.color.white))
                .append(" " + TimeFormatter.formatTimeAgo(LibApplication.getContext(), data.getTime()) + "获得")
                .setForegroundColor(AppUtils.getColorById(R.color.white))
                .append(" " + needCut + " " + cutNumber)
                .setBold()
                .setForegroundColor(AppUtils.getColorById(R.color.white))
                .append(" 免单 ")
                .setForegroundColor(AppUtils.getColorById(R.color.white))
                .append("¥ " + NumberFormatUtils.formatMoneyTrimmed(data.getAmount()))
                .setForegroundColor(AppUtils.getColorById(R.color.white))
                .setBold()
                .create();
        // Reads the avatar from mDatas at this position rather than from the data argument, so the
        // two must refer to the same item.
        ImageLoader.loadImage(holder.headView, imgPrefix + mDatas.get(position).getPortrait());

    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView headView;
        public TextView messageView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.message);
            headView = itemView.findViewById(R.id.head_iv);
            LinearLayout llAll = itemView.findViewById(R.id.ll_all);
        }
    }
}
