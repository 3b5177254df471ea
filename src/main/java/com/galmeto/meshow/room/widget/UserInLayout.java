/*
 * Shows one user-entry notice and decides when it leaves. display binds a MessageUserIn to the
 * child views, slides the layout in from the left and starts a handler poll that runs every 300
 * ms. Each poll calls checkAndHide, which reads the entry, lastShowTime and the weakly held
 * UserInManager, and stops the loop once the view is hidden or there is nothing left to track. The
 * shown flag and lastShowTime are set when the slide-in starts, and cleared when the fade-out ends
 * or the manager takes over. setManager has to come before display, because a poll with no manager
 * ends the loop at once.
 */
package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.commonres.widget.view.SpecialIdView;
import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.chat.MessageUserIn;

import app.util3.DebugLogger;
import com.galmeto.meshow.room.widget.GiftComboLayout.SimpleAnimatorListener;
import app.anim.UserInManager;

import java.lang.ref.WeakReference;

public class UserInLayout extends FrameLayout {
    public static final String TAG = UserInLayout.class.getSimpleName();
    public WeakReference<UserInManager> managerRef;
    public ReachBottomListener reachBottomListener;
    public MessageUserIn userIn;
    /**
     * Set when the slide-in starts, not when it ends, so the one- and two-second limits in
     * checkAndHide are measured from that moment.
     */
    public long lastShowTime;
    public boolean shown;

    public ObjectAnimator fadeOutAnimator;
    public ObjectAnimator slideInAnimator;

    public ImageView userInBg;
    public RelativeLayout normalLayout;
    public ImageView identifyIcon0;
    public ImageView identifyIcon1;
    public ImageView identifyIcon2;
    public ImageView identifyIcon3;
    public TextView identifyText;
    public TextView contentText;
    public SpecialIdView specialIdView;
    public ImageView carIcon;

    public ImageView starIcon;
    public RelativeLayout potentialLayout;
    public TextView nicknameText;
    public ImageView potentialCarIcon;
    /**
     * Handler message 0 runs the fade-out directly, and message 2 is the polling tick.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    fadeOutAnimator.start();
                    break;
                }
                case 2: {
                    // keep polling until the entry should be hidden
                    if (checkAndHide()) {
                        // A true result ends the loop by not posting the next tick; the loop
                        // starts again only when display is called while nothing is showing.
                        return;
                    }
                    sendEmptyMessageDelayed(2, 300);
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Returns true when polling should stop and false to poll again. Only entries whose stair is
     * none are timed. For example, after about 1.2 s it hands over to the manager if the manager
     * has a queued entry to show; if not, at about 2.1 s it starts the fade-out. Entries with any
     * other stair keep the loop running and are never hidden here.
     */
    public final boolean checkAndHide() {
        DebugLogger.verbose(TAG, "none check = " + (System.currentTimeMillis() - lastShowTime) % 10000 + " mManagerRef = " + (managerRef != null ? managerRef.get() : "null"));
        if (this.managerRef != null && managerRef.get() != null) {
            if (userIn != null) {
                if (userIn.stair == MessageUserIn.LvStair.none) {
                    if (System.currentTimeMillis() - lastShowTime > 1000
                            && managerRef.get().showNextIfPending()) {
                        // Hidden without animation because the manager has just taken over with
                        // the next entry.
                        setVisibility(INVISIBLE);
                        shown = false;
                        return true;
                    }
                    if (System.currentTimeMillis() - lastShowTime > 2000) {
                        fadeOut(null);
                        return true;
                    }
                }
            } else {
                // With no entry or no live manager there is nothing to time, so the loop ends.
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public void cancelPending() {
        // Drops every queued message, including the next polling tick and any pending fade message
        // 0.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The 100 ms alpha animator (1 to 0) is built on the first call and then reused. Listeners
     * passed in stay attached to that shared animator until removeFadeOutListener removes them, so
     * they also fire on later fades.
     */
    public void fadeOut(SimpleAnimatorListener listener) {
        if (fadeOutAnimator == null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            fadeOutAnimator.setDuration(100);
            fadeOutAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding only after the animation ends keeps the view visible for the whole
                    // fade; alpha is set back to 1 when the next slide-in starts.
                    setVisibility(INVISIBLE);
                    shown = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
        if (listener != null) {
            fadeOutAnimator.addListener(listener);
        }
        fadeOutAnimator.start();
    }

    public boolean isShowing() {
        return shown;
    }

    public void removeFadeOutListener(SimpleAnimatorListener listener) {
        fadeOutAnimator.removeListener(listener);
    }

    public void removeSlideInListener(SimpleAnimatorListener listener) {
        if (slideInAnimator != null) {
            slideInAnimator.removeListener(listener);
        }
    }

    public void show() {
        showAnimated(null);
    }

    /**
     * Slides from one screen width left of its place to 0 over 150 ms, reusing one animator. As
     * with fadeOut, listeners passed in build up until removeSlideInListener is called.
     */
    public void showAnimated(SimpleAnimatorListener listener) {
        setVisibility(VISIBLE);
        if (slideInAnimator == null) {
            slideInAnimator = ObjectAnimator.ofFloat(this, "translationX", -1 * Global.screenWidth, 0f);
            slideInAnimator.setDuration(150);
            slideInAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Marking shown and stamping the time here starts the checkAndHide clock.
                    // Resetting alpha undoes the 0 that a previous fade left behind.
                    shown = true;
                    lastShowTime = System.currentTimeMillis();
                    UserInLayout.this.setAlpha(1);
                }
            });
        }
        if (listener != null) {
            slideInAnimator.addListener(listener);
        }
        slideInAnimator.start();
    }

    /**
     * Unlike display, this neither stores u in userIn nor starts the polling loop.
     */
    public void displayWithListener(MessageUserIn u, SimpleAnimatorListener listener) {
        u.bind(this);
        showAnimated(listener);
    }

    public void display(MessageUserIn u) {
        this.userIn = u;
        setVisibility(VISIBLE);
        // While already showing, the new entry is bound in place. The slide and the poll are not
        // restarted, so the timer started by the earlier slide-in keeps running.
        if (isShowing()) {
            if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
                u.bind(this);
            } else {
                u.bind(this);
            }
        } else {
            u.bind(this);
            // Queued before the slide-in starts, but the poll handles it on a later loop pass,
            // after show() has set lastShowTime.
            handler.sendEmptyMessage(2);
            show();
        }
    }

    public void setManager(UserInManager manager) {
        // Held weakly, so this layout does not keep the manager alive; once the manager is
        // collected, the next poll ends the loop.
        this.managerRef = new WeakReference<UserInManager>(manager);
    }

    public void setReachBottomListener(ReachBottomListener listener) {
        this.reachBottomListener = listener;
    }

    public UserInLayout(Context context) {
        super(context);
    }

    public UserInLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the child layout and fills the view fields; the other two
        // constructors leave those fields null.
        View view = LayoutInflater.from(context).inflate(R.layout.kk_room_chat_user_in_layout, this);
        userInBg = findViewById(R.id.user_in_bg);
        normalLayout = view.findViewById(R.id.layout_normal);
        identifyIcon0 = view.findViewById(R.id.user_identify_0);
        identifyIcon1 = view.findViewById(R.id.user_identify_1);
        identifyIcon2 = view.findViewById(R.id.user_identify_2);
        identifyIcon3 = view.findViewById(R.id.user_identify_3);
        identifyText = view.findViewById(R.id.user_identify_4);
        contentText = view.findViewById(R.id.content);
        specialIdView = findViewById(R.id.user_special_id);
        carIcon = view.findViewById(R.id.car);
        starIcon = findViewById(R.id.user_in_star);
        potentialLayout = view.findViewById(R.id.layout_potential);
        nicknameText = view.findViewById(R.id.nickname);
        potentialCarIcon = view.findViewById(R.id.car_potential);
        // Polling starts at construction; with no manager or entry set yet, the first tick returns
        // true and the loop stops until display restarts it.
        handler.sendEmptyMessage(2);
    }

    public UserInLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ReachBottomListener {

    }
}
