/*
 * Binds each live-room record to a list row in an adapter with load-more support. convert fills in
 * the name, member count and city, and sets the cover through loadRoomImage. It toggles spacer
 * views by the row's parity after the header rows. It shows the play and person indicators only
 * for online rooms, and shows the mode label image only when its path is set.
 */
package com.galmeto.module_live.ui.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.module_live.R;

import app.image2.ImageLoader;
import app.live.drawable.RoomBackground;

public class LiveAdapter extends BaseQuickAdapter<RoomNode, BaseViewHolder> implements LoadMoreModule {
    /**
     * convert reassigns this field and personLayout on every call, so they hold the views of the
     * most recently bound row, not of a fixed row.
     */
    public View animPlayLayout;
    public View personLayout;

    public LiveAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, RoomNode item) {
        helper.setText(R.id.room_name, item.roomName);
        // Concatenating with an empty string turns the member count into its text form.
        helper.setText(R.id.live_count_tv, item.curMembers + "");
        ImageView head = helper.findView(R.id.head);
        animPlayLayout = helper.findView(R.id.anim_play_ll);
        personLayout = helper.findView(R.id.ll_person);

        View vLeft = helper.itemView.findViewById(R.id.v_left);
        View vRight = helper.itemView.findViewById(R.id.v_right);

        loadRoomImage(item, head);

        // Header rows are subtracted so the first data row counts as 0. With one header, position
        // 1 gives 0, which is even, so the left spacer hides; position 2 gives 1 and the reverse.
        if ((helper.getLayoutPosition() - this.getHeaderLayoutCount()) % 2 == 0) {
            vLeft.setVisibility(View.GONE);
            vRight.setVisibility(View.VISIBLE);
        } else {
            vLeft.setVisibility(View.VISIBLE);
            vRight.setVisibility(View.GONE);
        }

        if (!item.isOnline()) {
            animPlayLayout.setVisibility(View.GONE);
            personLayout.setVisibility(View.GONE);
        } else {
            animPlayLayout.setVisibility(View.VISIBLE);
            personLayout.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_city, item.cityName);

        ImageView ivType = helper.itemView.findViewById(R.id.live_modeLabel);
        if (!TextUtils.isEmpty(item.modeLabelPath)) {
            ivType.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(ivType, item.modeLabelPath);
        } else {
            ivType.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the animated image when room_gif is non-empty, otherwise the small thumbnail. If
     * loading throws, it prints the trace and sets a fallback background drawable.
     */
    public void loadRoomImage(RoomNode roomNode, ImageView imageView) {

        try {
            if (!TextUtils.isEmpty(roomNode.room_gif)) {
                ImageLoader.loadCenterCropImage(imageView, roomNode.room_gif);
            } else {
                ImageLoader.loadCenterCropImage(imageView, roomNode.roomThumb_small);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            imageView.setImageDrawable(RoomBackground.getBackground());
        }
    }

}
