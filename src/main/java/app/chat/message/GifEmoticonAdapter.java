/*
 * Grid adapter for one page of GIF emoticons taken from AppSetting's gift animation list, eight
 * cells per page. The constructor fixes how many cells this page shows. getView and getEmoticon
 * both map a page-local position to list index position + page * columns. getView then loads the
 * emoticon's desc value through Glide as the image and shows its title as the label.
 */
package app.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.room.R;

import app.common.AppSetting;
import app.resource.Emoticon;

import java.util.ArrayList;

/**
 * 功能:显示GIF表情底部布局适配器
 *
 */
public class GifEmoticonAdapter extends BaseAdapter {
    public java.util.ArrayList<Emoticon> emoticons = new ArrayList<Emoticon>();
    public Context context;
    public int count;
    public int page;
    public final String TAG = GifEmoticonAdapter.class.getSimpleName();
    public final int columns = 8;
    public int itemHeight;

    /**
     * @param page    //当前在第几页
     */
    public GifEmoticonAdapter(Context context, int page, int itemHeight) {
        super();
        this.context = context;
        this.page = page;
        this.itemHeight = itemHeight;

        // The cast needs the returned list to be an ArrayList or null. A null list leads to a
        // count of 0.
        emoticons = (ArrayList<Emoticon>) AppSetting.getInstance().getGiftAnimations();

        // count is the part of the list that falls on this page, capped at columns and floored at
        // 0. With 19 emoticons, page 1 gives 8, page 2 gives 3 and page 3 gives 0.
        if (null != emoticons && emoticons.size() != 0) {
            if ((emoticons.size() - page * columns) >= columns)
                count = columns;
            else {
                if ((emoticons.size() - page * columns) > 0) {
                    count = emoticons.size() - page * columns;
                } else
                    count = 0;
            }
        } else {
            count = 0;
        }
    }

    public Emoticon getEmoticon(int position){
        // Returns null when the list is empty or the mapped index falls past its end.
        if (null != emoticons && emoticons.size()>0 && (page * columns + position)<emoticons.size()) {
            return emoticons.get(position + page * columns);
        }
        return null;
    }

    /**
     * getItem gives null and getItemId gives 0, so data is fetched through getEmoticon instead.
     */
    @Override
    public Object getItem(int position){
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_muc_emo_gif_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.emo_image);
            holder.name = (TextView) convertView.findViewById(R.id.emo_name);
            if (itemHeight > 0) {
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                lp.height = itemHeight;
                convertView.setLayoutParams(lp);
                // Cells shorter than 78dp shrink the image to a square 18dp smaller than the cell.
                // At density 2 with itemHeight 140, 140 < 156, so the image becomes 104px.
                if (itemHeight < 78 * Global.density) {
                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                    lp1.width = lp1.height = (int) (itemHeight - 18 * Global.density);
                    holder.image.setLayoutParams(lp1);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setVisibility(View.VISIBLE);
        holder.name.setVisibility(View.VISIBLE);
        if (null != emoticons && emoticons.size() > 0 && (page * columns + position)<emoticons.size()) {
            Emoticon gaf = emoticons.get(position + page * columns);

            if (gaf != null) {
                Glide.with(context).load(gaf.getDesc()).into(holder.image);
                holder.name.setText(gaf.getTitle());
            }
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView  name;
    }

}
