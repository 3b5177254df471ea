/*
 * Shows a four-column grid of service entries and lets outside code change single entries in
 * place. The constructor inflates the layout, sets up the adapter and fills six fixed entries, so
 * later updates always have a list to search. Each public update builds a probe MultiItemData,
 * finds the matching entry with indexOf, and writes the new value into that entry. It then posts
 * the private overload of the same name, which passes the index and entry to adapter.setData on
 * the view's message queue. Taps go out through the optional ServiceCallback.
 */
package com.galmeto.module_user.ui.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.module_user.R;
import com.galmeto.module_user.ui.mine.adapter.MineServiceAdapter;

import app.mine.model.MultiItemData;

import java.util.ArrayList;
import java.util.List;

public class MineServiceView extends LinearLayout {

    /**
     * Created in initRecyclerView; the update methods read it through a local copy and stop early
     * while it is null.
     */
    public MineServiceAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Optional; while it is null, taps on entries are dropped.
     */
    public ServiceCallback callback;

    public MineServiceView(Context context) {
        this(context, null);
    }

    public MineServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, so findViewById in initRecyclerView can find the
        // RecyclerView; loadItems must come after initRecyclerView because it writes to the
        // adapter created there.
        inflate(context, R.layout.user_view_mine_service, this);
        initRecyclerView();
        loadItems();
    }


    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.user_mine_service_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new MineServiceAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    public final void loadItems() {
        List<MultiItemData> data = new ArrayList<>();
        // The lottery entry uses the four-argument constructor and has no icon; updateCount later
        // finds it with a probe built from the same first two values, 0 and 0.
        data.add(new MultiItemData(0, 0, getContext().getString(R.string.user_service_lottery), 0));
        // The entries with icons share the first value 1 and differ in the second (5, 1, 2, 3, 4);
        // updateStatus and updateSwitch reach them only with pairs that MultiItemData's equals
        // treats as matching these.
        data.add(new MultiItemData(1, 5, getContext().getString(R.string.user_consumption_fund), R.mipmap.user_icon_service_consumption_fund, 0));
        data.add(new MultiItemData(1, 1, getContext().getString(R.string.user_service_message), R.mipmap.user_icon_service_message, 0));
        data.add(new MultiItemData(1, 2, getContext().getString(R.string.user_service_address), R.mipmap.user_icon_service_address, 0));
        data.add(new MultiItemData(1, 3, getContext().getString(R.string.user_service_official), R.mipmap.user_icon_service_official, 0));
        data.add(new MultiItemData(1, 4, getContext().getString(R.string.user_service_setting), R.mipmap.user_icon_service_setting, 0));
        // Set at once, so an answer that comes before the view is attached finds its entry.
        updateList(data);
    }

    private void updateList(List<MultiItemData> data) {
        // setList replaces whatever list the adapter held before.
        adapter.setList(data);
    }

    private void updateStatus(int code, MultiItemData data) {
        // Reached only from the lambda posted by the public updateStatus; it refreshes the row at
        // the given position with the entry that was already changed.
        adapter.setData(code, data);
    }

    private void updateCount(int code, MultiItemData data) {
        // Does the same adapter call as the private updateStatus, for the lambda posted by
        // updateCount.
        adapter.setData(code, data);
    }

    private void updateSwitch(int code, MultiItemData data) {
        adapter.setData(code, data);
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        MultiItemData data = adapter.getItem(position);
        // A position with no item gives null here, and such taps are ignored.
        if (data == null) {
            return;
        }
        if (callback != null) {
            callback.onClick(data, position);
        }
    }


    public void updateStatus(int level, int statusCode) {
        BaseQuickAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        // getData is the list the adapter displays, so the entry changed below is the one on
        // screen.
        List<MultiItemData> data = adapter.getData();
        if (data.isEmpty()) {
            return;
        }
        // The probe's null third argument only serves the equals check inside indexOf; an index of
        // -1 means no entry matched, and nothing changes.
        int index = data.indexOf(new MultiItemData(level, statusCode, null));
        if (index >= 0) {
            MultiItemData itemData = data.get(index);
            if (itemData == null) {
                return;
            }
            // The entry changes at once on the calling thread, so getData shows the new value even
            // before the posted refresh runs.
            itemData.extraE = statusCode;
            // index and itemData are effectively final, so the lambda can capture them; the lambda
            // calls the private overload because its second argument is a MultiItemData.
            post(() -> updateStatus(index, itemData));
        }
    }

    public void updateCount(int number) {
        BaseQuickAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        List<MultiItemData> data = adapter.getData();
        if (data.isEmpty()) {
            return;
        }
        // A match stores number in extraD of the lottery entry.
        int index = data.indexOf(new MultiItemData(0, 0));
        if (index >= 0) {
            MultiItemData itemData = data.get(index);
            if (itemData == null) {
                return;
            }
            itemData.extraD = number;
            post(() -> updateCount(index, itemData));
        }
    }

    public void updateSwitch(int level, boolean on, int type) {
        BaseQuickAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        List<MultiItemData> data = adapter.getData();
        if (data.isEmpty()) {
            return;
        }
        int index = data.indexOf(new MultiItemData(level, type));
        if (index >= 0) {
            MultiItemData itemData = data.get(index);
            if (itemData == null) {
                return;
            }
            // The flag is inverted: on = true stores 0 and on = false stores 1 in extraB, while
            // the matched type goes to extraC.
            itemData.extraB = on ? 0 : 1;
            itemData.extraC = type;
            post(() -> updateSwitch(index, itemData));
        }
    }

    public void removeEnjoyCard() {
        List<MultiItemData> data = adapter.getData();
        for (MultiItemData multiItemData : data) {
            // Only the first entry with level 6 is removed; any later ones stay.
            if (multiItemData.level == 6) {
                adapter.remove(multiItemData);
                // the list was modified, so the iteration cannot go on
                break;
            }
        }
    }

    public void addEnjoyCard() {
        List<MultiItemData> data = adapter.getData();
        // With a level-6 entry already present nothing is added, so repeated calls leave a single
        // card.
        for (MultiItemData multiItemData : data) {
            if (multiItemData.level == 6) {
                return;
            }
        }
        // addData appends, so the card comes after the six fixed entries.
        adapter.addData(new MultiItemData(1, 6, getContext().getString(R.string.user_enjoycard), R.mipmap.user_recharge_enter, 0));
    }

    /**
     * Receives the tapped entry and its adapter position.
     */
    public interface ServiceCallback {
        void onClick(MultiItemData data, int position);
    }


    public void setCallback(ServiceCallback callback) {
        this.callback = callback;
    }
}
