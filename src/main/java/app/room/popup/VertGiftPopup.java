/*
 * Builds a full-width bottom panel whose scroller switches between a menu page and a game page
 * through two tab buttons. getView inflates and caches the layout once; the update and append
 * methods skip the scroller while it is still null. In cancel mode the menu tab is hidden and the
 * game tab becomes a cancel button that closes the panel through RoomPopupManager. While inGame is
 * true, the game tab shows a toast instead of opening the game page and uses a fixed text colour.
 * release resets the scroller but keeps the view for reuse.
 */
package app.room.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomGameInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.VertMorePopScroller;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.callback.VoidCallback;
import app.popup.PopupHost;
import app.popup.RoomPopupManager;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;
import app.room.overlay.GameOverlayCallback;
import app.room.overlay.RoomMenuController;

import java.util.List;

public class VertGiftPopup implements PopupHost {
    public final  String TAG = "VertRoomGiftPop";

    /**
     * Set by setInGame; while it is true, tapping the game tab in normal mode shows a toast
     * instead of switching pages.
     */
    public  boolean inGame;
    /**
     * Recorded by setCancelMode only once the view exists.
     */
    public boolean cancelMode = false;
    public Context context;
    public View rootView;
    public VertMorePopScroller scroller;
    public TextView moreBtn,gameBtn;
    /**
     * Used to close the panel when the game tab acts as cancel.
     */
    public RoomPopupManager listener;
    public GameOverlayCallback giftListener;
    public VertGiftPopup(Context context, final RoomPopupManager listener, GameOverlayCallback giftListener) {
        this.context = context;
        this.listener = listener;
        this.giftListener = giftListener;
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView() {
        if (rootView != null) {
            return rootView;
        }
        DebugLogger.debug(TAG,"init View");
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_pop_more_layout, null);
        scroller = (VertMorePopScroller) rootView.findViewById(R.id.scroller_layout);
        scroller.setListener(giftListener);
        moreBtn = (TextView)rootView.findViewById(R.id.more_btn);
        gameBtn = (TextView)rootView.findViewById(R.id.game_btn);
        moreBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                moreBtn.setSelected(true);
                gameBtn.setSelected(false);
                scroller.refreshMenus();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        gameBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A visible menu tab means normal mode; when it is hidden the panel is in cancel
                // mode and this tab closes the panel.
                if (moreBtn.getVisibility() == View.VISIBLE) {
                    // Returns right after the toast, leaving the current page and tab selection
                    // unchanged.
                    if (inGame) {
                        Util.showToastFromRes(context,R.string.kk_meshow_in_game_mode_tip);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    gameBtn.setSelected(true);
                    moreBtn.setSelected(false);
                    scroller.refreshGames();
                } else {
                    listener.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        return rootView;
    }

    /**
     * Replaces the game data; scroller is null until getView runs, and until then the call is
     * dropped.
     */
    public void updateGameList(List<RoomGameInfo> infos) {
        if (null != scroller) {
            scroller.setGameData(infos,false);
        }
    }

    /**
     * The flag is stored even before the view exists, but the tab colour changes only once moreBtn
     * has been built.
     */
    public void setInGame(boolean isPlaying){
        inGame = isPlaying;
        if (null == moreBtn) {
            return;
        }
        // In normal mode, playing swaps the colour selector for a fixed colour, so the tab text no
        // longer reflects its selected state; in cancel mode the selector is always kept.
        if (moreBtn.getVisibility() == View.VISIBLE) {
            if(isPlaying){
                gameBtn.setTextColor(context.getResources().getColor(R.color.kk_333333));
            }else{
                gameBtn.setTextColor(context.getResources().getColorStateList(R.drawable.kk_room_pop_more_txt_selector));
            }
        } else {
            gameBtn.setTextColor(context.getResources().getColorStateList(R.drawable.kk_room_pop_more_txt_selector));
        }
    }

    public void updateGiftList(List<RoomMenuController.MenuItem> menus) {
        if (null != scroller) {
            scroller.setMenuData(menus,false);
        }
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }


    /**
     * Passes the callback on to the scroller; scroller stays null until getView runs, so set this
     * after the view is built.
     */
    public void setRetryCallback(VoidCallback callback){
        EmptyUtil.ifNotEmpty(scroller,(scroller -> bindRetryCallback(callback,scroller)));
    }

    private void bindRetryCallback(VoidCallback callback, VertMorePopScroller scroller) {
        this.scroller.setReTryCallBack(callback);
    }

    /**
     * Before getView builds the view nothing changes, not even cancelMode. Otherwise it hides or
     * shows the menu tab, resets the selection to the menu tab, and labels the game tab as cancel
     * or game.
     */
    public void setCancelMode(boolean cancelMode) {
        if (null == rootView) {
            return;
        }
        this.cancelMode = cancelMode;
        moreBtn.setVisibility(cancelMode ? View.GONE : View.VISIBLE);
        gameBtn.setSelected(false);
        moreBtn.setSelected(true);
        if (cancelMode) {
            gameBtn.setText(R.string.kk_cancel);
        }else {
            gameBtn.setText(R.string.kk_game);
        }

    }

    /**
     * Hands the games to scroller.showGames, and is skipped while the view is not yet built.
     */
    public void appendGameList(List<RoomGameInfo> infos) {
        if (null != scroller) {
            scroller.showGames(infos);
        }
    }

    public void appendGiftList(List<RoomMenuController.MenuItem> menus) {
        if (null != scroller) {
            scroller.showMenus(menus);
        }
    }

    /**
     * Only resets the scroller; rootView is kept, so the next getView returns the same view with
     * its listeners already attached.
     */
    @Override
    public void release() {
        if (null != scroller) {
            scroller.reset();
        }
    }
}
