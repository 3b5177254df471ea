/*
 * Shows a non-cancellable dialog inviting the user to accept or refuse a PK, built and driven
 * through the nested Builder. create inflates the layout and wires both buttons to the weakly held
 * AcceptListener, bind fills in name, tip and avatar for a two-way or three-way PK, and
 * updateCountdown rewrites the refuse button with the remaining seconds. bind needs create or show
 * to have run first, because it writes into the views that create looks up.
 */
package com.galmeto.meshow.push.mgr.pk.pop;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.ImageLoader;
import app.util3.Util;

import java.lang.ref.WeakReference;

public class ActorPKAcceptDialog extends Dialog {

    public ActorPKAcceptDialog(Context context) {
        super(context, R.style.Theme_KKDialog);
    }

    public interface AcceptListener {
        void onAccept(boolean isThreePk);
        void onRefuse(boolean isThreePk);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    public static class Builder {
        public ActorPKAcceptDialog dialog;
        /**
         * Weak, so a dialog still on screen does not keep the listener's owner alive; clicks after
         * the listener is collected are ignored.
         */
        public WeakReference<AcceptListener> listener;
        public ImageView headView;
        public TextView nameView;
        public TextView contentView;
        public TextView acceptView;
        public TextView refuseView;

        public int remainSeconds;
        public boolean threePk = false;

        public Builder(AcceptListener listener) {
            this.listener = new WeakReference<>(listener);
        }

        public Builder create(Context context) {
            dialog = new ActorPKAcceptDialog(context);
            View contentView = LayoutInflater.from(context).inflate(com.galmeto.meshow.push.R.layout.actor_pk_accept_dialog_layout, null);
            contentView.setFocusable(true);
            headView = contentView.findViewById(com.galmeto.meshow.push.R.id.head);
            nameView = contentView.findViewById(com.galmeto.meshow.push.R.id.name);
            this.contentView = contentView.findViewById(com.galmeto.meshow.push.R.id.content);
            acceptView = contentView.findViewById(com.galmeto.meshow.push.R.id.accept);
            refuseView = contentView.findViewById(com.galmeto.meshow.push.R.id.refuse);
            // The refuse button starts at 59 seconds until updateCountdown supplies the real
            // value.
            refuseView.setText(Util.getFormattedString(com.galmeto.meshow.push.R.string.kk_happy_pk_btn_refuse_2, "59"));
            acceptView.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> onAcceptClick(view)));
            refuseView.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> onRefuseClick(view)));
            // Back presses and outside touches do not close it, and the button handlers do not
            // dismiss it either, so the caller has to call dismiss().
            dialog.setCancelable(false);
            dialog.setContentView(contentView);
            return this;
        }

        private void onAcceptClick(View view) {
            if (listener != null && listener.get() != null) {
                // The threePk flag from the last bind tells the listener which kind of invite was
                // answered.
                listener.get().onAccept(threePk);
            }
        }

        private void onRefuseClick(View view) {
            if (listener != null && listener.get() != null) {
                listener.get().onRefuse(threePk);
            }
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void updateCountdown(long leftMillis) {
            // Division truncates, so 59999 ms shows 59 and anything under 1000 ms shows 0.
            remainSeconds = (int)(leftMillis / 1000);
            if (refuseView != null) {
                refuseView.setText(Util.getFormattedString(com.galmeto.meshow.push.R.string.kk_happy_pk_btn_refuse_2, String.valueOf(remainSeconds)));
            }
        }

        public Builder bind(String name, String avatarUrl, boolean threePk) {
            this.threePk = threePk;

            if (threePk) {
                // For a three-way PK the name is placed into a string resource whose text is
                // parsed as HTML; a null or empty name becomes an empty string.
                String txt = Util.getFormattedString(com.galmeto.meshow.push.R.string.kk_meshow_three_pk_accept_nick_name, TextUtils.isEmpty(name) ? "" : name);
                nameView.setText(Html.fromHtml(txt));
            } else {
                nameView.setText(name == null ? "" : name);
            }
            contentView.setText(threePk ? com.galmeto.meshow.push.R.string.kk_three_pk_accept_invite_tip : com.galmeto.meshow.push.R.string.kk_happy_pk_accept_invite_tip);

            ImageLoader.loadImageWithFallback(contentView.getContext(), avatarUrl, Util.getDimenPx(com.galmeto.meshow.push.R.dimen.dp_56), 0, headView);
            return this;
        }

        public Builder show(Context context) {
            if (dialog != null) {
                dialog.show();
            } else {
                // When no dialog exists yet it is created here, leaving its views unbound until
                // bind is called.
                create(context);
                dialog.show();
            }
            return this;
        }

    }
}
