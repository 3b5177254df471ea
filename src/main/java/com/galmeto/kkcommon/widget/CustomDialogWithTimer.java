/*
 * A dialog themed with R.style.Theme_KKDialog that a touch outside its window can never dismiss,
 * plus a nested Builder that holds display options with their defaults.
 */
package com.galmeto.kkcommon.widget;

import android.app.Dialog;
import android.content.Context;

import com.galmeto.kkcommon.R;

public class CustomDialogWithTimer extends Dialog{

    /**
     * 定义一个TAG, 用于打Log
     */
    private static final String TAG = CustomDialogWithTimer.class.getSimpleName();
    private static int DEFAULT_WIDTH = 160;
    private static int DEFAULT_HEIGHT = 120;

    public CustomDialogWithTimer(Context context) {
        super(context, R.style.Theme_KKDialog);
    }

    /**
     * Whatever the caller passes, the superclass always receives false, so touches outside the
     * window never cancel this dialog.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }

    public static class Builder{
        private Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;
        private boolean timerEnabled = false;
        private int width = 0;
        private int height = 0;

        /**
         * accentColor and textColor hold color resource ids, not resolved ARGB values.
         */
        private int accentColor = R.color.kk_game_orange;
        private int textColor = R.color.kk_room_text_gray;

        public Builder(Context context){
            this.context = context;
        }
    }

}
