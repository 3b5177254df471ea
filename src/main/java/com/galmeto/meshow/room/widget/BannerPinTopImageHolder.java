/*
 * View holder for a pin-top banner page that looks up its circular poster view once, so binding
 * only has to load an image into it.
 */
package com.galmeto.meshow.room.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.meshow.room.R;

public class BannerPinTopImageHolder extends RecyclerView.ViewHolder {
    public CircleImageView poster;

    public BannerPinTopImageHolder(View itemView) {
        super(itemView);
        this.poster = ((CircleImageView) itemView.findViewById(R.id.img_poster));
    }
}
