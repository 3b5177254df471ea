/*
 * Looks up each view of one coin banner page once, in the constructor, and keeps it in a public
 * field. This lets ConsumptionFundAdapter.onBindView fill the page without searching again. The
 * ids must exist in the inflated item layout. findViewById's generic return is cast to each
 * field's type, so a view of a different class under an id throws ClassCastException while the
 * holder is built.
 */
package com.galmeto.commonbase.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.R;
import com.noober.background.view.BLTextView;
import com.opensource.svgaplayer.SVGAImageView;

public class ConsumptionFundHolder extends RecyclerView.ViewHolder {

    /**
     * Its layout params are cast to RelativeLayout.LayoutParams in the adapter, so its parent must
     * be a RelativeLayout.
     */
    public RelativeLayout rootLayout;
    public TextView goldNumText;
    public BLTextView goldAmountText;
    public BLTextView goldTimeText;
    public TextView reasonText;
    public TextView saveGoldText;
    public ImageView goldLeftImage;
    public ImageView goldRightImage1;
    public ImageView goldRightImage2;
    public SVGAImageView lightSvga;

    /**
     * Shown only when there is no send reason, to take up the space the reason line would use.
     */
    public View marginView;
    public RelativeLayout useRightNowLayout;
    public ConsumptionFundHolder(@NonNull View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.rootView);
        goldNumText = itemView.findViewById(R.id.tv_gold_num);
        goldAmountText = itemView.findViewById(R.id.tv_gold_amount);
        goldTimeText = itemView.findViewById(R.id.tv_gold_time);
        reasonText = itemView.findViewById(R.id.tv_reason);
        saveGoldText = itemView.findViewById(R.id.tv_save_gold);
        goldLeftImage = itemView.findViewById(R.id.img_gold_left);
        goldRightImage1 = itemView.findViewById(R.id.img_gold_right_1);
        goldRightImage2 = itemView.findViewById(R.id.img_gold_right_2);
        lightSvga = itemView.findViewById(R.id.svag_light);
        marginView = itemView.findViewById(R.id.view_margin);
        useRightNowLayout = itemView.findViewById(R.id.layout_use_right_now);

    }
}
