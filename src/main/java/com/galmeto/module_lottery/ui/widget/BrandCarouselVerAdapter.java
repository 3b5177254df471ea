/*
 * Feeds a vertical banner carousel with free-order records, one row per record showing the
 * winner's avatar and one styled line of text. The banner library calls onCreateHolder to inflate
 * the row layout and find its views in TopLineHolder, then onBindView to fill a holder from one
 * FreeOrder. Avatar URLs are built by putting the imgPrefix given to the constructor in front of
 * each record's portrait path.
 */
package com.galmeto.module_lottery.ui.widget;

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
import com.galmeto.module_lottery.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.res.AppUtils;
import app.util2.NumberFormatUtils;
import app.util2.TimeFormatter;
import app.image2.ImageLoader;

import java.util.List;

public class BrandCarouselVerAdapter extends BannerAdapter<FreeResponse.FreeOrder, BrandCarouselVerAdapter.TopLineHolder> {

    /**
     * Joined in front of every portrait path; a null value would be concatenated as the text
     * "null".
     */
    public String imgPrefix;

    public BrandCarouselVerAdapter(List<FreeResponse.FreeOrder> datas,String imgPrefix) {
        super(datas);
        this.imgPrefix=imgPrefix;
    }

    @Override
    public TopLineHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TopLineHolder(BannerUtils.getView(parent, R.layout.product_top_line_item2));
    }

    @Override
    public void onBindView(TopLineHolder holder, FreeResponse.FreeOrder data, int position, int size) {
        String goodsName = data.getGoodsName();
        // Names longer than six characters keep the first five plus an ellipsis, so "ABCDEFGH"
        // shows as "ABCDE…", while a six-character name stays whole; the name must not be null.
        if (data.getGoodsName().length() > 6) {
            goodsName = data.getGoodsName().substring(0, 5) + "…";
        }
        String num = data.getGoodsCount() + "";
        // A count is shown only when above one, e.g. 3 becomes "x3"; a count of 1 or 0 shows
        // nothing.
        if (data.getGoodsCount() > 1) {
            num = "x" + num;
        } else {
            num = "";
        }

        // Each setForegroundColor or setBold styles the segment appended just before it, so
        // colours alternate between white and a light tint across the nickname, elapsed time,
        // goods, label and amount.
        SpanUtils.with(holder.messageView)
                .append(data.getNickname() + " ")
                .setForegroundColor(AppUtils.getColorById(R.color.white))
                .append(" " + TimeFormatter.formatTimeAgo(LibApplication.getInstance(), data.getTime()) + "获得")
                .setForegroundColor(AppUtils.getColorById(R.color.color_FFD6D6))
                .append(" " + goodsName + " " + num)
                .setBold()
                .setForegroundColor(AppUtils.getColorById(R.color.white))
                .append(" 免单 ")
                .setForegroundColor(AppUtils.getColorById(R.color.color_FFD6D6))
                .append("¥ "+ NumberFormatUtils.formatMoneyTrimmed(data.getAmount()))
                .setForegroundColor(AppUtils.getColorById(R.color.white))
                .create();
        ImageLoader.loadImage(holder.headImage, imgPrefix + mDatas.get(position).getPortrait());
    }

    public class TopLineHolder extends RecyclerView.ViewHolder {
        public TextView messageView;
        public ImageView headImage;
        public LinearLayout containerLayout;

        public TopLineHolder(@NonNull View itemView) {
            super(itemView);
            this.messageView=itemView.findViewById(R.id.message);
            this.headImage=itemView.findViewById(R.id.head_iv);
            this.containerLayout=itemView.findViewById(R.id.ll_all);
        }
    }
}
