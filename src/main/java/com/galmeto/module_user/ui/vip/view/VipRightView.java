/*
 * Grid of three VIP rights (price, free, rebate), each shown as an icon plus text through
 * VipRightAdapter in three columns. The item list is built during construction.
 */
package com.galmeto.module_user.ui.vip.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.module_user.R;
import com.galmeto.module_user.ui.vip.adapter.VipRightAdapter;

import app.vip.model.TextItem;
import app.res.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VipRightView extends LinearLayout {

    public RecyclerView recyclerView;

    public VipRightAdapter adapter;

    public VipRightView(Context context) {
        this(context, null);
    }

    public VipRightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.user_view_vip_right, this);
        initViews();
    }

    /**
     * Replaces the adapter's whole list.
     */
    private void bindItems(List<TextItem> items) {
        adapter.setList(items);
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.vip_right_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new VipRightAdapter();
        recyclerView.setAdapter(adapter);

        // Only the first cell gets a 12dp left offset, which moves the first item in from the
        // edge.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.left = AppUtils.dpToPx(12.0F);
                }
            }
        });

        // Each TextItem pairs a drawable resource id, which the adapter loads as the icon, with
        // its label text.
        List<TextItem> items = new ArrayList<>();
        items.add(new TextItem(R.mipmap.icon_vip_right_price, getContext().getString(R.string.user_vip_right_price)));
        items.add(new TextItem(R.mipmap.icon_vip_right_free, getContext().getString(R.string.user_vip_right_free)));
        items.add(new TextItem(R.mipmap.icon_vip_right_rebate, getContext().getString(R.string.user_vip_right_rebate)));

        // The list is handed to the adapter through post, so it is set in a later UI-thread
        // message rather than during construction; until then the grid is empty.
        post(() -> {
            bindItems(items);
        });
    }
}
