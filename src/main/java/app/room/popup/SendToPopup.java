/*
 * Builds a popup that lists room members by nickname and lets one member at a time be marked for
 * sending. getView inflates and caches the layout on its first call. A tap clears every other
 * member's isByChoiceSend, toggles the tapped one, redraws the list and reports the index to
 * SendToCallback. The member list is shared with the caller, and the choice is stored on its
 * RoomMember objects. release detaches and drops the view, adapter and callback, so the next
 * getView rebuilds them all and setCallback must be called again.
 */
package app.room.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnItemClickListener;

import app.popup.PopupHost;
import app.util3.DebugLogger;
import app.util3.Util;

import java.util.ArrayList;

public class SendToPopup implements PopupHost {

    public Context context;
    public View rootView;
    public SendToCallback callback;
    public static final String TAG = "l3";
    public ListView listView;
    public SendToAdapter adapter;
    public ArrayList<RoomMember> members= new ArrayList<>();
    /**
     * Returned unchanged by getOffsetX and getOffsetY; both stay -1 until the setters are called.
     */
    public int offsetX=-1,offsetY=-1;

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * A null list leaves members as the empty default, so the popup shows no rows.
     */
    public SendToPopup(Context context, ArrayList<RoomMember> members) {
        this.context = context;
        if (null != members) { // 如果调用者传来一个指定的成员列表，则显示该来宾列表
            this.members = members;
        } else {
            DebugLogger.debug(TAG, "sendto list set is null");
        }

    }
    public class SendToAdapter extends BaseAdapter {

        public Context context;
        /**
         * Taken from members.size() when the adapter is built and never updated after that, so
         * members added later appear only when getView builds a new adapter.
         */
        public int count;

        public SendToAdapter(Context mContext) {
            context = mContext;
            count = members.size();
        }

        /**
         * Makes the adapter report no rows; release calls this before dropping the adapter.
         */
        public void resetCount() {
            count = 0;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SendToHolder holder = null;

            if (convertView == null) {
                holder = new SendToHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.kk_send_to_list_item, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.send_to_text);
                convertView.setTag(holder);
            } else {
                holder = (SendToHolder) convertView.getTag();
            }

            holder.nameView.setText(members.get(position).getNickName());

            return convertView;
        }

    }

    public class SendToHolder {
        public TextView nameView;
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_black_80);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        if (rootView != null) {
            return rootView;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_pop_send_to, null);
        rootView.setFocusable(true);

        listView = (ListView) rootView.findViewById(R.id.send_list);
        adapter = new SendToAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // 传递消息给回调，根据点击的位置改变RoomMember数据
                if (null != callback && position < members.size()) {
                    // Clearing the others before toggling keeps at most one member chosen, and
                    // tapping the chosen member again leaves none chosen.
                    clearOtherChoices(position);
                    members.get(position).isByChoiceSend = !members.get(position).isByChoiceSend;
                    adapter.notifyDataSetChanged();
                    callback.onMemberSelected(position);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        }));

        if (members != null) {
            // Six or more members cap the list at 180 dp so that it scrolls; fewer members let it
            // wrap its rows, so 3 members take just three row heights.
            if (members.size() >= 6) {
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = Util.dpToPx(180);
                listView.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                listView.setLayoutParams(params);
            }
        }

        return rootView;
    }

    @Override
    public int getWidth() {
        // 125 dp converted with the screen density: at a density of 2.0 this is 250 px.
        return (int) (125 * Global.density);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupColorAnimation;
    }

    @Override
    public int getOffsetX(){
        return offsetX;
    }

    @Override
    public int getOffsetY() {
        return offsetY;
    }

    @Override
    public void release() {
        // Detaches the adapter before resetting its count. Clearing rootView makes the next
        // getView inflate a fresh layout.
        if (listView != null) {
            listView.setAdapter(null);
        }
        listView = null;
        if (adapter != null) {
            adapter.resetCount();
        }
        callback = null;
        adapter = null;
        rootView = null;
    }

    /**
     * Sets isByChoiceSend to false on every member except the one at position; a position outside
     * the list clears them all.
     */
    public final void clearOtherChoices(int position) {
        if (members != null) {
            for (int i = 0; i < members.size(); i ++) {
                if (i != position) {
                    members.get(i).isByChoiceSend = false;
                }
            }
        }
    }

    public interface SendToCallback {
        void onMemberSelected(int index);
    }

    public void setCallback(SendToCallback callback) {
        this.callback = callback;
    }
}
