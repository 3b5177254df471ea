/*
 * Shows a bottom popup that lists room activities (RoomActInfo). Each row shows an avatar,
 * nickname, level and either a time range or an offline line, and the row whose status is 0 plays
 * an animation. The first constructor inflates the layout and stores the list, listener and
 * selectable flag; initView must then run to build the adapter, handler and empty-state view. The
 * owner changes actList in place and calls onRefreshed to redraw everything, or refreshActiveItem
 * to rebind only the ongoing row. Row taps either report the activity to the RoomActListener or
 * close the popup, and activity pause and resume switch the window animation off and back on
 * through PopupHandler.
 */
package app.room.popup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.RoomActInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.popup.FullBottomPopup;
import app.util3.ImageLoader;
import app.util3.Util;
import app.room.overlay.RoomActListener;
import app.room.overlay.RoomEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RoomActPopup extends FullBottomPopup implements RoomEventListener.ActivityLifecycleListener{
    public final Context context;
    public final View rootView;

    /**
     * Shown instead of listView when actList is empty; initView and onRefreshed toggle the two
     * views together.
     */
    public View errorView;
    public ListView listView;
    public RoomActAdapter adapter;
    /**
     * Kept by reference from the constructor, not copied; the adapter reads it on every call, so
     * the owner's changes appear once onRefreshed or refreshActiveItem runs.
     */
    public ArrayList<RoomActInfo> actList;
    /**
     * Created in initView and null before then, so onResume does nothing until initView has run.
     */
    public PopupHandler handler;
    public RoomActListener listener;
    /**
     * Read by initView when it builds the adapter, so it must be set before initView; the
     * two-argument constructor leaves it false.
     */
    public boolean selectable = false;
    /**
     * Written only by onRefreshed, with the time it is given.
     */
    public long refreshTime;
    public CustomProgressDialog progressDialog;
    /**
     * Inflates the activity layout, delegates to the view constructor, then stores the flag, list
     * and listener; nothing is wired until initView is called.
     */
    public RoomActPopup(Context context, RoomActListener listener, ArrayList<RoomActInfo> actList, boolean selectable) {
        this(context, LayoutInflater.from(context).inflate(R.layout.kk_room_act_pop, null));
        this.selectable = selectable;
        this.actList = actList;
        this.listener = listener;
    }
    public RoomActPopup(final Context context, View rootView) {
        super(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        this.context = context;
        this.rootView = rootView;
    }
    /**
     * Wires the back button, list, adapter and title, creates the handler, and picks the list or
     * the empty text. actList.size() is read directly, so the list must already be set, as the
     * four-argument constructor does.
     */
    public void initView() {
        ImageView leftButton = (ImageView) rootView.findViewById(R.id.left_bt);
        if (leftButton != null) {
            leftButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Goes through the overridden dismiss, so the listener also receives onClose.
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
        }

        errorView = rootView.findViewById(R.id.error_txt);
        listView = (ListView) rootView.findViewById(R.id.mem_list);
        adapter = new RoomActAdapter(context, selectable);
        listView.setAdapter(adapter);

        TextView titleView = (TextView) rootView.findViewById(R.id.kk_title_text);
        titleView.setText(context.getString(R.string.kk_meshow_room_actpop_title));


        handler = new PopupHandler(this);
        if (actList.size() == 0) {
            listView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }


    }

    @Override
    public void showAtLocation(View rootView, int gravity, int x, int y) {
        super.showAtLocation(rootView, gravity, x, y);
    }

    /**
     * Does nothing if no dialog was ever shown or if it is already closed.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window closes, both for the back button and for row taps when rows are
        // not selectable.
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Closes any earlier dialog first, so progressDialog holds at most one. The new dialog can be
     * cancelled with Back but not by touching outside it.
     */
    public void showProgress() {
        dismissProgress();

        progressDialog = new CustomProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.kk_loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

    }

    /**
     * Reads rows straight from the outer popup's actList instead of keeping its own copy, so its
     * count always follows that list.
     */
    public class RoomActAdapter extends BaseAdapter {
        public final boolean selectable;
        public Context context;
        public final String tag = "RoomActAdapter";

        public RoomActAdapter(Context context, boolean selectable) {
            this.context = context;
            this.selectable = selectable;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            if (RoomActPopup.this.actList != null) {
                return RoomActPopup.this.actList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position past the end; getView then skips binding and leaves the
            // row as it was.
            if (RoomActPopup.this.actList != null && RoomActPopup.this.actList.size() > position) {
                return RoomActPopup.this.actList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is the actor's id, or 0 when the list or the item is null.
            if (RoomActPopup.this.actList != null) {
                RoomActInfo item = (RoomActInfo) RoomActPopup.this.actList.get(position);
                if (item != null) {
                    return item.actorId;
                }
            }
            return 0;
        }

        /**
         * Rebinds only the first visible row whose status is 0, reusing its on-screen child so
         * that row updates without notifyDataSetChanged. ListView children hold only the visible
         * rows, so the child index is the position minus the first visible position: with
         * positions 5 to 9 visible and the ongoing item at 7, child 2 is rebound.
         */
        public void refreshOngoingItem(ListView listView) {

            if (listView != null) {
                int start = listView.getFirstVisiblePosition();
                int end = listView.getLastVisiblePosition();
                for (int i = start; i <= end; i++) {
                    RoomActInfo item = (RoomActInfo) listView.getItemAtPosition(i);
                    if (item != null) {
                        if (item.status == 0) {
                            View view = (View) listView.getChildAt(i - start);
                            getView(i, view, listView);
                            // Stops at the first ongoing item, so any later ongoing rows in view
                            // are not rebound.
                            return;
                        }

                    }
                }
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActItemHolder holder;
            // A recycled row carries its ActItemHolder in the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ActItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_prog_room_act_item, parent, false);
                initHolder(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ActItemHolder) convertView.getTag();
            }
            final RoomActInfo actInfo = (RoomActInfo) getItem(position);
            if (actInfo != null) {
                ImageLoader.loadImageSized(context.getApplicationContext(), actInfo.getSex(), Util.dpToPx(44),
                        actInfo.getPortraitUrl(),
                        holder.avatarView);
                holder.nameView.setText(
                        TextUtils.isEmpty(
                                actInfo.getNickName()) ? "" : actInfo.getNickName()
                );
                // Status picks the second line: 0 shows the time range and starts the play
                // animation, -2 and -3 show the owner-offline text, and any other value shows the
                // time range without the animation.
                switch (actInfo.status) {
                    case 0:
                        // The line reads as a day label, a 4 dp gap, then the start and end times
                        // joined by a dash. The label is the today string when actStartTime falls
                        // on the current day, and the weekday name otherwise.
                        SpanUtils.with(holder.timeView)
                                .append(Util.isSameDay(actInfo.actStartTime) ? Util.getStringRes(R.string.kk_dynamic_today) : Util.getWeekDayName(actInfo.actStartTime))
                                .appendSpace(Util.dpToPx(4))
                                .append(Util.formatHourMinute(actInfo.actStartTime,false))
                                .append(" - ")
                                .append(Util.formatHourMinute(actInfo.actEndTime,false))
                                .create();
                        holder.playView.setVisibility(View.VISIBLE);
                        ((AnimationDrawable)holder.playView.getDrawable()).start();
                        break;
                    // A recycled view may still be running the animation started for an earlier
                    // ongoing row, so this branch and the default one both stop and hide it.
                    case -2:
                    case -3:
                        holder.timeView.setText(Util.getStringRes(R.string.kk_program_owner_not_online));
                        ((AnimationDrawable)holder.playView.getDrawable()).stop();
                        holder.playView.setVisibility(View.GONE);
                        break;
                    default:
                        ((AnimationDrawable)holder.playView.getDrawable()).stop();
                        holder.playView.setVisibility(View.GONE);
                        SpanUtils.with(holder.timeView)
                                .append(Util.isSameDay(actInfo.actStartTime) ? Util.getStringRes(R.string.kk_dynamic_today) : Util.getWeekDayName(actInfo.actStartTime))
                                .appendSpace(Util.dpToPx(4))
                                .append(Util.formatHourMinute(actInfo.actStartTime,false))
                                .append(" - ")
                                .append(Util.formatHourMinute(actInfo.actEndTime,false))
                                .create();

                }
                // The level image comes from actorLevel through Util.getColorByRes and is made
                // visible on every bind.
                int levelRes = Util.getColorByRes(actInfo.actorLevel);
                holder.levelView.setVisibility(View.VISIBLE);
                holder.levelView.setImageResource(levelRes);
                // Selectable rows pass the tapped activity to listener.onActivityClicked and leave
                // the popup open; otherwise a tap on the left or right area closes the popup.
                if (selectable) {
                    holder.contentView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (listener != null) {
                                listener.onActivityClicked(actInfo);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }));
                } else {
                    // This local name hides the listener field; one instance serves both areas.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            RoomActPopup.this.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    convertView.findViewById(R.id.left_area).setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
                    convertView.findViewById(R.id.right_area).setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
                }

            }

            return convertView;
        }

        /**
         * Looks up the row's child views once, right after inflation.
         */
        public final void initHolder(View view, ActItemHolder holder) {
            holder.avatarView = (CircleImageView) view.findViewById(R.id.user_avatar);
            holder.nameView = (TextView) view.findViewById(R.id.user_name);
            holder.levelView = (ImageView) view.findViewById(R.id.a_lv);
            holder.timeView = (TextView) view.findViewById(R.id.timeView);
            holder.playView = (ImageView) view.findViewById(R.id.item_play_img);
            holder.contentView = view.findViewById(R.id.user_content);

        }

        public class ActItemHolder {
            public CircleImageView avatarView;
            public TextView nameView;
            public ImageView levelView,playView;
            public TextView timeView;
            public View contentView;
        }


    }


    /**
     * Meant to be called after the owner has refilled actList. It closes the progress dialog,
     * chooses the list or the empty text by the new size, redraws every row and records the time.
     */
    public void onRefreshed(long time) {
        dismissProgress();
        if (RoomActPopup.this.actList.size() == 0) {
            RoomActPopup.this.listView.setVisibility(View.GONE);
            RoomActPopup.this.errorView.setVisibility(View.VISIBLE);
        } else {
            RoomActPopup.this.listView.setVisibility(View.VISIBLE);
            RoomActPopup.this.errorView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
        refreshTime = time;
    }

    public void refreshActiveItem() {
        adapter.refreshOngoingItem(listView);
    }

    /**
     * Sets animation style 0 and applies it with update, so window changes until onResume restores
     * the style happen without animation.
     */
    @Override
    public void onPause() {
        setAnimationStyle(0);
        update();
    }

    @Override
    public void onResume() {
        // Restores the fade style 400 ms after resume by posting message 3. Removing pending
        // messages first means repeated resumes leave a single delayed restore.
        if (handler != null) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 400);
        }

    }
    /**
     * Holds the popup weakly so a queued message does not keep a dropped popup in memory; messages
     * that arrive after it is gone are ignored.
     */
    public static class PopupHandler extends Handler {
        public WeakReference<RoomActPopup> activityRef;

        public PopupHandler(RoomActPopup activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message message) {
            RoomActPopup activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (message.what) {
                case 3:
                    activity.setAnimationStyle(R.style.AnimationRightFade);
                    activity.update();
                default:
                    break;
            }

        }
    }
}
