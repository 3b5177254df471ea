/*
 * Binds search hits to one of four layouts, chosen by each item's type: 0, 1, 2 or TYPE_ROW. Every
 * hit shows its name with the keyword coloured. Every type except TYPE_ROW also loads an image
 * from imgHost joined to the item's own path. convert reads imgHost and keyword at bind time, so
 * set both before the data arrives, or call notify after changing them.
 */
package com.galmeto.module_product.ui.search.adapterr;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.bean.SearchResultBean;

import app.image2.ImageLoader;
import app.res.AppUtils;

/**
 * Product search hits: the first hit as a card of its kind (brand 0, category 1, goods 2), the
 * rest as plain rows, each with the searched keyword marked.
 */
public class SearchResultAdapter extends BaseMultiItemQuickAdapter<SearchResultBean.DataBean.ListBean, BaseViewHolder>
        implements LoadMoreModule {

    public String imgHost = "";
    public String keyword;

    public SearchResultAdapter() {
        addItemType(0, R.layout.item_search_result_brand);
        addItemType(1, R.layout.item_search_result_classify);
        addItemType(2, R.layout.item_search_result_goods);
        addItemType(SearchResultBean.DataBean.ListBean.TYPE_ROW, R.layout.item_search_result_normal);
    }

    public void setImgHost(String imgHost) {
        this.imgHost = AppUtils.nullToEmpty(imgHost);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchResultBean.DataBean.ListBean item) {
        holder.setText(R.id.search_result_name, markKeyword(AppUtils.nullToEmpty(item.getName())));
        if (holder.getItemViewType() != SearchResultBean.DataBean.ListBean.TYPE_ROW) {
            ImageLoader.loadImage(holder.getView(R.id.search_result_image), imgHost + AppUtils.nullToEmpty(item.getImgUrl()));
        }
    }

    CharSequence markKeyword(String name) {
        // A null or empty keyword leaves the name unmarked.
        if (TextUtils.isEmpty(keyword)) {
            return name;
        }
        // indexOf is case-sensitive and finds only the first match. For example, keyword "tea" in
        // "green tea tea" gives start 6, and only characters 6 to 9 are coloured.
        int start = name.indexOf(keyword);
        if (start < 0) {
            return name;
        }
        SpannableString marked = new SpannableString(name);
        // EXCLUSIVE_EXCLUSIVE keeps the colour to exactly the keyword's characters; text inserted
        // at either edge would not take it.
        marked.setSpan(new ForegroundColorSpan(AppUtils.getColorById(R.color.color_ff2050)), start, start + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return marked;
    }
}
