/*
 * Shows room games from RoomGameInfo values. handleGame builds a RoomH5GameLayout on first use and
 * adds it to a container inflated from a ViewStub. It then dispatches on gameType to a confirm
 * dialog that opens a room, to the in-room layout, or to a web page activity. The layout's
 * visibility changes are forwarded to the VisibilityListener. The game is hidden and released on
 * back press, on a touch above the layout, on room change or exit, and on destroy.
 */
package app.room.overlay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomGameInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.RoomH5GameLayout;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;

import app.room.ShowContentListener;
import app.util3.Util;

import java.util.Locale;

public class H5GameOverlay extends BaseRoomOverlay {

    /**
     * Created lazily by handleGame; null before the first game and again after destroy.
     */
    public RoomH5GameLayout gameLayout;
    /**
     * Inflated once from the room_h5_game_layout ViewStub; hideGame hides it together with the
     * layout.
     */
    public RelativeLayout gameContainer;
    public View rootView;
    public Context context;

    public Dialog dialog;
    public BaseKKFragment fragment;
    public BaseMeshowVertFragment.PinResultListener pinResultListener;

    /**
     * Gets onShown when the game layout turns VISIBLE, and onHidden when it turns GONE or reports
     * content shown.
     */
    public VisibilityListener overlayListener;

    public H5GameOverlay(BaseKKFragment fragment, View rootView, Context context, VisibilityListener listener, BaseMeshowVertFragment.PinResultListener pinResultListener) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.context = context;
        this.overlayListener = listener;
        this.pinResultListener = pinResultListener;
    }

    /**
     * A touch whose raw screen Y lies above the layout's top edge hides the game. For example,
     * with the top at 700 px a touch at 400 hides it. False is returned, so the touch is not
     * consumed.
     */
    private boolean onContainerTouch(final View v, final MotionEvent event) {
        int[] location = new int[2];
        gameLayout.getLocationOnScreen(location);
        if (event.getRawY() < location[1]) {
            hideGame();
        }

        return false;
    }

    @Override
    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Runs before the references are cleared, because hideGame needs gameLayout to release it.
        hideGame();
        gameLayout = null;
        dialog = null;
        context = null;
        rootView = null;

    }


    /**
     * True only when the fragment is a BaseMeshowVertFragment whose checkLoginBlocked reports
     * true. Game types 2 and 4 then stop without showing anything.
     */
    public final boolean isVertFragmentActive() {
        return (fragment instanceof BaseMeshowVertFragment) && ((BaseMeshowVertFragment) fragment).checkLoginBlocked();
    }

    public void hideGame() {
        if (gameLayout != null) {
            gameLayout.setVisibility(View.GONE);
            gameLayout.release();
        }

        if (gameContainer != null) {
            gameContainer.setVisibility(View.GONE);
        }
    }

    public final void openWebPage(String url, String title) {
        Intent i = new Intent(context,
                ActionWebview.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        context.startActivity(i);
    }

    /**
     * Builds the layout on first use even when gameInfo is null. Type 1 opens a confirm dialog if
     * goToGame is set. Type 2 plays gameUrl in the room layout regardless of goToGame. Type 4
     * opens a web page if goToGame is set. Type 3 does nothing, and any other value shows the
     * task_wait toast.
     */
    public void handleGame(RoomGameInfo gameInfo, boolean goToGame) {
        if (gameLayout == null) {
            createGameLayout();
        }

        if (gameInfo == null) return;

        switch (gameInfo.gameType) {
            case 1: {
                if (goToGame) {
                    showGoToGameDialog(gameInfo);
                }
                break;
            }

            case 2: {
                //直接播放url
                showGameUrl(gameInfo.gameUrl);
                break;
            }

            case 4: {
                if (isVertFragmentActive()) return;

                if (goToGame) {
                    openWebPage(gameInfo.gameUrl, gameInfo.gameName);
                }
                break;
            }
            case 3: {
                break;
            }
            default:
                Util.showToastById(R.string.task_wait);
                break;
        }
    }

    //直接播放url
    public void openGameUrl(String url, boolean openGameWhenInNotRoom) {
        // Empty or null URLs are ignored. Otherwise the URL is wrapped as a type 2 game, so
        // openGameWhenInNotRoom is passed on but does not affect that case.
        if (TextUtils.isEmpty(url)) return;
        RoomGameInfo gameInfo = new RoomGameInfo();
        gameInfo.gameType = 2;
        gameInfo.gameUrl = url;
        handleGame(gameInfo, openGameWhenInNotRoom);
    }

    @Override
    public boolean onBackPressed(boolean intercept) {
        // Back is consumed only while the game layout is on screen, so that press closes the game
        // instead of reaching other handlers.
        if (gameLayout != null && gameLayout.isShown()) {
            hideGame();
            return true;
        }

        return false;
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        hideGame();
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        // A new room closes any dialog and hides the previous room's game; unlike onExitRoom,
        // super is not called.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        hideGame();
    }

    public final void createGameLayout() {
        // Attaching right after creation makes gameContainer exist before showGameUrl needs it.
        gameLayout = new RoomH5GameLayout(context);
        //add to root view
        attachGameLayout();
        gameLayout.setLayoutVisibilityListener(new RoomH5GameLayout.LayoutVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (overlayListener != null && visibility == View.VISIBLE) {
                    overlayListener.onShown();
                }

                if (overlayListener != null && visibility == View.GONE) {
                    overlayListener.onHidden();
                }
            }
        });

        gameLayout.setShowContentListener(new ShowContentListener() {
            @Override
            public void onShowContent() {
                if (overlayListener != null) {
                    overlayListener.onHidden();
                }
            }
        });
        gameLayout.setOnReLayoutListener(new RoomH5GameLayout.ReLayoutListener() {
            @Override
            public void onReLayout(float ratio) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Any ratio other than -1 sets the height to ratio times screen width, aligned to
                // the bottom. It falls back to full height when that exceeds the screen height
                // minus the status bar. For example, ratio 1.5 on a 1080-wide screen gives 1620
                // px, which is kept if screenHeight minus statusBarHeight is at least 1620.
                if (ratio != -1) {
                    int height = (int) (ratio * Global.screenWidth);
                    params.height = height <= Global.screenHeight - Global.statusBarHeight ? height : RelativeLayout.LayoutParams.MATCH_PARENT;
                    // 底部对齐
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }

                if (gameLayout != null) {
                    gameLayout.setLayoutParams(params);
                }
            }
        });

        gameLayout.setPinResultListener(pinResultListener);
    }

    public final void attachGameLayout() {
        // A ViewStub can inflate only once, so the container is cached and the stub is looked up
        // only on the first call.
        if (gameContainer == null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.room_h5_game_layout);
            gameContainer = (RelativeLayout) stub.inflate();
        }
        if (gameLayout != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.width = Global.screenWidth;
            // The initial size keeps a 375:559 width-to-height ratio: on a 1080 px screen,
            // 1080*559/375 = 1609.92, truncated to 1609. onReLayout later replaces these params.
            params.height = (int) (Global.screenWidth * 559f / 375f);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            gameContainer.addView(gameLayout, params);
            gameContainer.setOnTouchListener((v, event) -> onContainerTouch(v, event));
        }
    }

    public final void showGoToGameDialog(final RoomGameInfo gameInfo) {
        // The earlier dialog is dismissed before the null check, so a null gameInfo still closes
        // it.
        if (dialog != null) {
            dialog.dismiss();
        }

        if (gameInfo == null) return;

        // The tip text takes the room nickname, or the current-title string when that is null,
        // followed by the game name.
        String tips = String.format(Locale.US, context.getResources().getString(R.string.kk_room_game_goto_game_tip),
                fragment.getRoomInfo().getNickName() != null ? fragment.getRoomInfo().getNickName() : context.getResources().getString(R.string.kk_room_activity_current_title),
                gameInfo.gameName);

        DialogInterface.OnClickListener onConfirmListener = (dialog, which) -> {
            // gameUrl must hold a number here, since it is parsed with Long.parseLong and passed
            // as both room id arguments.
            RoomUtil.openRoom(context, Long.parseLong(gameInfo.gameUrl), Long.parseLong(gameInfo.gameUrl), 1, 2, null);
        };

        dialog = Util.showConfirmDialog(context, null, tips, context.getResources().getString(R.string.kk_in), onConfirmListener, context.getResources().getString(R.string.kk_cancel), null, true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public final void showGameUrl(String gameUrl) {
        if (isVertFragmentActive()) return;

        // Depends on handleGame having created gameLayout and, through attachGameLayout,
        // gameContainer. Both become VISIBLE once showGame has the URL and the room id.
        gameLayout.showGame(gameUrl, fragment.getRoomId());
        gameLayout.setVisibility(View.VISIBLE);
        gameContainer.setVisibility(View.VISIBLE);
    }
}
