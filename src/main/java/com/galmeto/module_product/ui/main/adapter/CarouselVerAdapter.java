/*
 * Binds banner pages that each show one or two free-order entries from a FreeOrderBannerBean.
 * onCreateHolder inflates product_top_line_item and ItemHolder caches its views. onBindView then
 * fills the first row from freeOrders[0], and either hides the second row or fills it from
 * freeOrders[1]. Both rows build their text the same way and load a portrait from imagePrefix plus
 * the entry's portrait path.
 */
package com.galmeto.module_product.ui.main.adapter;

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

import app.core.base.util.TimeFormatUtil;
import app.core.image.loader.ImageLoadUtils;
import app.core.product.ui.main.bean.FreeOrderBannerBean;
import app.core.util.CommonUtils;

import java.util.List;

public class CarouselVerAdapter extends BannerAdapter<FreeOrderBannerBean, CarouselVerAdapter.ItemHolder> {

    /**
     * Prepended to each portrait path; set once through the constructor.
     */
    public String imagePrefix;

    public CarouselVerAdapter(List<FreeOrderBannerBean> mDatas, String imgPreFix) {
        super(mDatas);
        imagePrefix = imgPreFix;
    }

    @Override
    public void onBindView(final ItemHolder holder, FreeOrderBannerBean binding, int position, int size) {
        holder.peopleLayout2.setVisibility(View.VISIBLE);
        // The first entry is read unconditionally, so freeOrders must hold at least one element;
        // entries after index 1 are never displayed.
        FreeResponse.FreeOrder peopleBean = binding.freeOrders.get(0);
        String goodsTitle = peopleBean.getGoodsName();
        // Names longer than six characters are cut to six plus an ellipsis; for example, an
        // eight-character name keeps its first six characters followed by "…".
        if(peopleBean.getGoodsName().length() > 6){
            goodsTitle = peopleBean.getGoodsName().substring(0, 6) + "…";
        }

        String number = peopleBean.getGoodsCount() + "";
        // A count of 1 or less shows nothing, while a count of 3 becomes "x3".
        if(peopleBean.getGoodsCount() <= 1){
            number = "";
        } else {
            number = "x" + number;
        }
        // The message is appended in segments: nickname, formatted time with "获得", short title and
        // count, " 免单 ", and the "¥ " price, with the colour resources passed between segments.
        SpanUtils spanUtils = SpanUtils.p(holder.messageView);
        spanUtils.a(peopleBean.getNickname() + " ");
        spanUtils.l(CommonUtils.getColor(R.color.color_666666));
        spanUtils.a(" " + TimeFormatUtil.formatTime(LibApplication.getAppContext(), peopleBean.getTime()) + "获得");
        spanUtils.l(CommonUtils.getColor(R.color.color_666666));
        spanUtils.a(" " + goodsTitle + " " + number);
        spanUtils.g();
        spanUtils.l(CommonUtils.getColor(R.color.color_333333));
        spanUtils.a(" 免单 ");
        spanUtils.l(CommonUtils.getColor(R.color.color_666666));
        spanUtils.a("¥ " + CommonUtils.formatPrice(peopleBean.getAmount()));
        spanUtils.l(CommonUtils.getColor(R.color.color_333333));
        spanUtils.g();
        spanUtils.f();
        ImageLoadUtils.load(holder.headView, imagePrefix + binding.freeOrders.get(0).getPortrait());

        // Both branches set the second row's visibility, so a reused holder never keeps a second
        // row left over from an earlier page.
        if (binding.freeOrders.size() == 1) {
            holder.peopleLayout2.setVisibility(View.GONE);
        } else {
            holder.peopleLayout2.setVisibility(View.VISIBLE);
            // Repeats the first row's truncation, count and text building for the second entry,
            // writing into the second message and portrait views.
            FreeResponse.FreeOrder peopleBean2 = binding.freeOrders.get(1);
            String goodsTitle2 = peopleBean2.getGoodsName();
            if(peopleBean2.getGoodsName().length() > 6){
                goodsTitle2 = peopleBean2.getGoodsName().substring(0, 6) + "…";
            }

            String number2 = peopleBean2.getGoodsCount() + "";
            if(peopleBean2.getGoodsCount() <= 1){
                number2 = "";
            } else {
                number2 = "x" + number2;
            }
            SpanUtils spanUtils2 = SpanUtils.p(holder.messageView2);
            spanUtils2.a(peopleBean2.getNickname() + " ");
            spanUtils2.l(CommonUtils.getColor(R.color.color_666666));
            spanUtils2.a(" " + TimeFormatUtil.formatTime(LibApplication.getAppContext(), peopleBean2.getTime()) + "获得");
            spanUtils2.l(CommonUtils.getColor(R.color.color_666666));
            spanUtils2.a(" " + goodsTitle2 + " " + number2);
            spanUtils2.g();
            spanUtils2.l(CommonUtils.getColor(R.color.color_333333));
            spanUtils2.a(" 免单 ");
            spanUtils2.l(CommonUtils.getColor(R.color.color_666666));
            spanUtils2.a("¥ " + CommonUtils.formatPrice(peopleBean2.getAmount()));
            spanUtils2.l(CommonUtils.getColor(R.color.color_333333));
            spanUtils2.g();
            spanUtils2.f();
            ImageLoadUtils.load(holder.head2View, imagePrefix + peopleBean2.getPortrait());
        }
    }

    /**
     * Every page inflates the same item layout; viewType is not consulted.
     */
    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(BannerUtils.getView(parent, R.layout.product_top_line_item));
    }

    /**
     * Caches the two message views, the two portrait views and the second row's container, all
     * looked up once from the inflated item layout.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView messageView;
        public TextView messageView2;
        public ImageView headView;
        public ImageView head2View;
        public LinearLayout peopleLayout2;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.message);
            messageView2 = itemView.findViewById(R.id.message_2);
            headView = itemView.findViewById(R.id.head_iv);
            head2View = itemView.findViewById(R.id.head_2_iv);
            peopleLayout2 = itemView.findViewById(R.id.ll_people_2);
            LinearLayout goodsLayout = itemView.findViewById(R.id.ll_all);
        }
    }
}
