/*
 * Feeds a ListView with a fixed five rows, each pairing the left team's and the right team's
 * contributor at the same rank. setData sorts both lists by contribution size, largest first,
 * copies them into the adapter's own lists and asks the list to redraw. getView then binds each
 * side of row i from index i, or shows a "no people" placeholder when that side has fewer entries.
 * Avatar taps and taps on a row's empty area go to the RankListener handed in by PkUserRankView,
 * and clear empties both sides back to placeholders.
 */
package app.room.pk.rank;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.resource.IdRecord;
import app.util3.ImageLoader;
import app.util3.ResourceUtils;
import app.util3.TextTruncator;
import app.util3.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 荣誉排行榜数据适配器--双队
 */
class PkUserRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * Adapter-owned copies of each side's sorted records. They are created in the constructor and
     * afterwards only cleared or refilled, never replaced, so getView can read them by index.
     */
    private ArrayList<IdRecord> leftList;
    private ArrayList<IdRecord> rightList;
    /**
     * Receives avatar taps as user ids and the request to close the popup.
     */
    private PkUserRankView.RankListener listener;

    //贡献排行图标
    private Drawable contributionIcon;
    public PkUserRankAdapter(Context context, PkUserRankView.RankListener listener) {
        this.context = context;
        leftList = new ArrayList<>();
        rightList = new ArrayList<>();
        this.listener = listener;

        // setCompoundDrawables draws nothing for a drawable without bounds, so the icon gets its
        // minimum size once here and is shared by every row's contribution text.
        contributionIcon = ResourceUtils.getDrawable(R.drawable.kk_meshow_vert_top_contribution);
        contributionIcon.setBounds(0, 0, contributionIcon.getMinimumWidth(), contributionIcon.getMinimumHeight());
    }

    /**
     * Forwards the tapped record's id, if a listener is set.
     */
    private void notifyAvatarClick(IdRecord member, View view){
        if(listener != null){
            listener.onAvatarClick(member.id);
        }
    }

    /**
     * Empties both sides so all five rows fall back to the placeholder, then redraws once after
     * both are cleared.
     */
    public void clear(){
        if(leftList != null){
            leftList.clear();
        }
        if(rightList != null){
            rightList.clear();
        }
        if(leftList != null && rightList != null){
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The row count is fixed at five whatever the data holds. Ranks past a team's list size
        // render as placeholders, and records past index 4 are never shown; a team with 8 fans
        // shows only its top 5.
        return 5;
    }

    /**
     * No item objects or ids are exposed; getView reads the two lists directly by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds row i from leftList[i] and rightList[i] independently, then picks the rank badge from
     * i alone.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view;
        // A recycled row brings its ViewHolder in the tag, so the findViewById lookups happen only
        // when a row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.kk_room_pk_user_rank_item, viewGroup, false);
            viewHolder.leftHead = (CircleImageView)view.findViewById(R.id.left_head);
            viewHolder.leftRankLevel = (TextView)view.findViewById(R.id.left_rank_level);
            viewHolder.leftRichImg = (ImageView)view.findViewById(R.id.left_rich_img);
            viewHolder.leftName = (TextView)view.findViewById(R.id.left_name);
            viewHolder.leftContribution = (TextView)view.findViewById(R.id.left_contribution);
            viewHolder.rightHead = (CircleImageView) view.findViewById(R.id.right_head);
            viewHolder.rightRankLevel = (TextView)view.findViewById(R.id.right_rank_level);
            viewHolder.rightRichImg = (ImageView)view.findViewById(R.id.right_rich_img);
            viewHolder.rightName = (TextView)view.findViewById(R.id.right_name);
            viewHolder.rightContribution = (TextView)view.findViewById(R.id.right_contribution);
            viewHolder.emptyView = view.findViewById(R.id.ll_empty_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
            view = convertView;
        }



        // A side with i or fewer entries shows the placeholder. For example, with 2 left records,
        // rows 2 to 4 on the left read "no people" and hide the contribution count.
        if (leftList != null && leftList.size() > i) {
            IdRecord leftRecord = leftList.get(i);
            if(leftRecord != null) {
                ImageLoader.loadImageWithPlaceholder(context, leftRecord.status, leftRecord.url, viewHolder.leftHead);
                // leftRecord is captured by this listener, so each rebind installs a handler for
                // the record now shown in this recycled row.
                viewHolder.leftHead.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (listener != null) {
                            listener.onAvatarClick(leftRecord.id);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }));
                // Names are shortened by TextTruncator with a limit of 6.
                viewHolder.leftName.setText(TextTruncator.truncateWithEllipsis(leftRecord.name, 6));
                viewHolder.leftContribution.setCompoundDrawables(null, null, contributionIcon, null);
                viewHolder.leftContribution.setVisibility(View.VISIBLE);
                viewHolder.leftContribution.setText(Util.formatCountAlt3(leftRecord.size));
            }
        } else {
            viewHolder.leftHead.setImageResource(R.drawable.pk_user_rank_anchor_no_people_img);
            // A placeholder avatar drops any click handler the recycled row still holds from an
            // earlier record.
            viewHolder.leftHead.setOnClickListener(null);
            viewHolder.leftRichImg.setVisibility(View.GONE);
            viewHolder.leftName.setText(context.getResources().getString(R.string.kk_pk_user_rank_no_people));
            viewHolder.leftContribution.setVisibility(View.GONE);
        }
        if (rightList != null && rightList.size() > i) {
            IdRecord rightRecord = rightList.get(i);
            if(rightRecord != null) {
                ImageLoader.loadImageWithPlaceholder(context, rightRecord.status, rightRecord.url, viewHolder.rightHead);
                // Same binding as the left side, with the tap routed through notifyAvatarClick.
                viewHolder.rightHead.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> notifyAvatarClick(rightRecord, v)));
                viewHolder.rightName.setText(TextTruncator.truncateWithEllipsis(rightRecord.name, 6));
                viewHolder.rightContribution.setCompoundDrawables(null, null, contributionIcon, null);
                viewHolder.rightContribution.setVisibility(View.VISIBLE);
                viewHolder.rightContribution.setText(Util.formatCountAlt3(rightRecord.size));
            }
        } else {
            viewHolder.rightHead.setImageResource(R.drawable.pk_user_rank_anchor_no_people_img);
            viewHolder.rightHead.setOnClickListener(null);
            viewHolder.rightRichImg.setVisibility(View.GONE);
            viewHolder.rightName.setText(context.getResources().getString(R.string.kk_pk_user_rank_no_people));
            viewHolder.rightContribution.setVisibility(View.GONE);
        }

        Drawable leftDrawable = null, rightDrawable = null;
        viewHolder.leftRankLevel.setVisibility(View.VISIBLE);
        viewHolder.rightRankLevel.setVisibility(View.VISIBLE);
        // Rows 0, 1 and 2 get gold, silver and bronze medal icons. From row 3 on, the rank view
        // shows the 1-based number, so row 3 shows "4".
        switch (i) {
            case 0: {
                leftDrawable = ResourceUtils.getDrawableByName("kk_rank_gold_medal_icon");
                rightDrawable = ResourceUtils.getDrawableByName("kk_rank_gold_medal_icon");
                break;
            }
            case 1: {
                leftDrawable = ResourceUtils.getDrawableByName("kk_rank_silvermedal_icon");
                rightDrawable = ResourceUtils.getDrawableByName("kk_rank_silvermedal_icon");
                break;
            }
            case 2: {
                leftDrawable = ResourceUtils.getDrawableByName("kk_rank_bronzemedal_icon");
                rightDrawable = ResourceUtils.getDrawableByName("kk_rank_bronzemedal_icon");
                break;
            }
            default: {
                viewHolder.leftRankLevel.setText(String.valueOf(i+1));
                viewHolder.rightRankLevel.setText(String.valueOf(i+1));
                break;
            }
        }

        if(leftDrawable != null){
            // The medal is given explicit bounds of 20 by 25 dp, converted to pixels, because
            // setCompoundDrawables uses whatever bounds are set.
            leftDrawable.setBounds(0,0, Util.dpToPx(20), Util.dpToPx(25));
            viewHolder.leftRankLevel.setCompoundDrawables(leftDrawable, null, null, null);
        }

        if(rightDrawable != null){
            rightDrawable.setBounds(0,0, Util.dpToPx(20), Util.dpToPx(25));
            viewHolder.rightRankLevel.setCompoundDrawables(rightDrawable, null, null, null);
        }

        // Tapping a row's empty area asks the listener to close the popup.
        viewHolder.emptyView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        return view;
    }

    /**
     * Holds one row's left and right views and is stored as the row's tag, so recycling skips the
     * lookups.
     */
    public class ViewHolder {
        public CircleImageView leftHead;
        public TextView leftRankLevel;
        public ImageView leftRichImg;
        public TextView leftName;
        public TextView leftContribution;
        public TextView rightName;
        public TextView rightContribution;
        public TextView rightRankLevel;
        public ImageView rightRichImg;
        public CircleImageView rightHead;
        public View emptyView;
    }

    /**
     * Both arguments must be non-null and are sorted in place, so callers see their own lists
     * reordered. Because the comparator compares o2 to o1, sizes 3, 10, 7 become 10, 7, 3.
     */
    public void setData(ArrayList<IdRecord> leftList, ArrayList<IdRecord> rightList){

        Collections.sort(leftList, new Comparator<IdRecord>() {
            @Override
            public int compare(IdRecord o1, IdRecord o2) {
                return ((Long)(o2.size)).compareTo(o1.size);
            }
        });

        Collections.sort(rightList, new Comparator<IdRecord>() {
            @Override
            public int compare(IdRecord o1, IdRecord o2) {
                return ((Long)(o2.size)).compareTo(o1.size);
            }
        });

        // The adapter clears and refills its own lists rather than keeping the caller's
        // references, then redraws all rows.
        this.leftList.clear();
        this.rightList.clear();
        this.leftList.addAll(leftList);
        this.rightList.addAll(rightList);

        this.notifyDataSetChanged();
    }
}
