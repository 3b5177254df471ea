/*
 * Shows a weekly gift star badge and opens a congratulation dialog when it is tapped. Handler
 * message 1 shows the view with the star icon and sets starActive; message 2 hides it and clears
 * starActive. receiverNickname and giftList are set from outside and read on each click. The click
 * builds a top-anchored dialog with the formatted congratulation text and one icon per gift; a tap
 * on the text, an icon or the background dismisses it.
 */
package com.galmeto.meshow.room.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.gift.cache.GiftStore;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;

/**
 * 周星标识
 */
@NBSInstrumented
public class WeeklyGiftStartView extends ImageView implements View.OnClickListener {
    public static final String TAG = WeeklyGiftStartView.class.getSimpleName();
    /**
     * The dialog from the last click, kept so a new click can dismiss it before building another.
     */
    public Dialog dialog = null;
    public Context context;
    public boolean starActive = false;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    starActive = true;
                    setVisibility(View.VISIBLE);
                    setImageResource(R.drawable.kk_room_rank_star_icon);
                    break;
                case 2:
                    starActive = false;
                    setVisibility(View.GONE);
                    break;
            }
        }
    };
    public String receiverNickname = null;
    public ArrayList<Gift> giftList = new ArrayList<Gift>();

    public WeeklyGiftStartView(Context context) {
        super(context);
        this.context = context;
        setClickable(true);
        setOnClickListener(this);
    }

    public WeeklyGiftStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        DebugLogger.warn(TAG, ">>>onClick");
        // Dismissing first means the previous dialog from this view is closed before a new one
        // opens.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new Dialog(context, R.style.Theme_KKGiftStarDialog);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.kk_room_gift_star_dialog_view, null);
        view.setClickable(true);
        View.OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        TextView contrTxt = view.findViewById(R.id.contr_txt);
        // The highlight colours the first N characters of the formatted text, where N is the
        // nickname's length, so it matches the name only when the format string starts with it.
        int nameNum = receiverNickname.length();
        String mystr = context.getString(R.string.kk_constration_to_giftstar, receiverNickname);
        SpannableString spannAbleString = new SpannableString(mystr);
        spannAbleString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8400")), 0, nameNum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contrTxt.setMovementMethod(LinkMovementMethod.getInstance());
        contrTxt.setText(spannAbleString);
        contrTxt.setClickable(true);
        contrTxt.setOnClickListener(DotOnclickListener.getDotOnclickListener(l));
        ImageView img;
        LinearLayout linearLayout = view.findViewById(R.id.gift_layout);
        for (Gift gift : giftList) {
            img = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 30 dp square converted through the screen density, so at density 2 each icon is 60
            // px, with an 11 dp gap on the right.
            params.height = params.width = (int) (30 * Global.density);
            params.rightMargin = Util.dpToPx(context, 11);
            img.setLayoutParams(params);
            linearLayout.addView(img);
            img.setClickable(true);
            img.setOnClickListener(DotOnclickListener.getDotOnclickListener(l));
            // Each icon URL comes from GiftStore by gift id. The placeholder shows until the image
            // loads, and it stays if the load fails.
            Glide.with(context)
                    .load(GiftStore.getInstance().getIconUrl(gift.getId()))
                    .placeholder(R.drawable.kk_gift_default)
                    .into(img);
        }
        // Setting the same dismiss listener on the root makes a tap anywhere on the content close
        // the dialog, along with touches outside it.
        view.setOnClickListener(DotOnclickListener.getDotOnclickListener(l));
        dialog.setContentView(view);
        dialog.show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
