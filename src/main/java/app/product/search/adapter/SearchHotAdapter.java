/*
 * Feeds a classic list or grid with up to ten hot goods. Each row shows the goods name, a poster
 * image whose address is the prefix followed by the goods image path, and a rank icon looked up by
 * name. Rows are recycled through a view holder stored as the view's tag.
 */
package app.product.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.bean.SearchHotBean;

import app.image2.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchHotAdapter extends BaseAdapter {
    public Context context;
    public List<SearchHotBean.DataBean.HotGoodsListBean> hotGoods = new ArrayList<>();
    public String imgPrefix;

    public SearchHotAdapter(Context mContext, List<SearchHotBean.DataBean.HotGoodsListBean> goodsList, String prefix) {
        context = mContext;
        hotGoods = goodsList;
        imgPrefix = prefix;
    }

    /**
     * Resolves a drawable by name at runtime from the application package; Resources.getIdentifier
     * returns 0 when no such drawable exists.
     */
    public final int getDrawableId(String str) {
        return LibApplication.getSyncInstance()
                .getResources()
                .getIdentifier(str,
                        "drawable",
                        LibApplication.getSyncInstance().getPackageName());
    }

    @Override
    public int getCount() {
        // Caps the row count at ten, so 14 goods show 10 rows and 3 goods show 3 rows.
        if(hotGoods.size()<10){
            return hotGoods.size();
        }else{
            return 10;
        }
    }

    @Override
    public Object getItem(int i) {
        return hotGoods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;
        SearchHotViewHolder holder;
        // A null view means there is no row to recycle, so a new row is inflated and its child
        // views are cached in a holder tag. Otherwise the holder is reused and findViewById is
        // skipped.
        if(view == null){
            holder = new SearchHotViewHolder();

            v = View.inflate(context, R.layout.search_olddata_item, null);
            holder.nameText = v.findViewById(R.id.text);
            holder.rankIcon = v.findViewById(R.id.img_lv_icon);
            holder.posterImage = v.findViewById(R.id.img_poster);

            v.setTag(holder);
        }else {
            v = view;
            holder = (SearchHotViewHolder) v.getTag();
        }

        holder.nameText.setText(hotGoods.get(i).getGoodsName());
        ImageLoader.loadImage(holder.posterImage, imgPrefix + hotGoods.get(i).getGoodsImgUrl());
        // Position 0 shows product_icon_rank_1 and position 9 shows product_icon_rank_10, so the
        // ten-row cap keeps the icon names within 1 to 10.
        holder.rankIcon.setImageResource(getDrawableId("product_icon_rank_" + (i + 1)));

        return v;
    }

    public class SearchHotViewHolder{
        public TextView nameText;
        public ImageView rankIcon;
        public ImageView posterImage;
    }
}
