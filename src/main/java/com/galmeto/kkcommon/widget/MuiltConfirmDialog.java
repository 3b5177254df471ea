/*
 * A dialog styled with Theme_KKDialog that ignores requests to cancel on outside touch, with a
 * Builder that holds flags, colours and a width setting.
 */
package com.galmeto.kkcommon.widget;

import android.app.Dialog;
import android.content.Context;

import com.galmeto.kkcommon.R;

public class MuiltConfirmDialog extends Dialog {

    /**
     * Instantiates a new custom dialog.
     *
     * @param context the context
     */
    public MuiltConfirmDialog(Context context) {
        super(context, R.style.Theme_KKDialog);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // False is passed on whatever value is given, so this setter can never make an outside
        // touch cancel the dialog.
        super.setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public Context context;
        public int contentColor = R.color.kk_dynamic_fontcolor_context;
        public int primaryColor = R.color.kk_game_orange;
        /**
         * confirmColor copies primaryColor when the builder is created; changing primaryColor
         * later does not update it.
         */
        public int confirmColor = primaryColor;
        public int cancelColor = R.color.kk_room_text_gray;
        public int maxWidth = -1;
        public Builder(Context context) {
            this.context = context;
        }
    }
}
