/*
 * Shows four photo-rule examples in a four-column grid. The constructor inflates the layout and
 * then calls initViews, which finds the RecyclerView, attaches a GridLayoutManager and a
 * CertPhotoRuleAdapter, adds edge spacing and posts the example list to the adapter. One example
 * carries the right icon and three carry the error icon, each with its caption string.
 */
package com.galmeto.module_cashout.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.module_cashout.R;
import com.galmeto.module_cashout.ui.adapter.CertPhotoRuleAdapter;

import app.cashout.data.PayRecord;
import app.res.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件照规范示例
 */
public class CertPhotoRuleView extends LinearLayout {

    public RecyclerView recyclerView;
    public CertPhotoRuleAdapter adapter;

    public CertPhotoRuleView(Context context) {
        this(context, null);
    }

    public CertPhotoRuleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CertPhotoRuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to happen before initViews, because initViews looks up photo_rule_rv
        // inside the inflated layout and would get null without it.
        inflate(context, R.layout.cashout_view_cert_photo_rule, this);
        initViews();
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.photo_rule_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new CertPhotoRuleAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Offsets are chosen by layout position. Item 0 gets 15dp on the left and every
                // other item gets 8dp. Only the item at itemCount - 1 also gets 15dp on the right,
                // so with four items in four columns both outer edges get 15dp and the gaps get
                // 8dp.
                int index = parent.getChildLayoutPosition(view);
                int lastIndex = adapter.getItemCount() - 1;
                if (index == 0) {
                    outRect.left = AppUtils.dpToPx(15f);
                } else {
                    outRect.left = AppUtils.dpToPx(8f);
                }
                if (index == lastIndex) {
                    outRect.right = AppUtils.dpToPx(15f);
                }
            }
        });
        List<PayRecord> rules = new ArrayList<>();
        rules.add(new PayRecord(R.drawable.bg_photo_rule_ex_a, R.mipmap.icon_photo_rule_right, getContext().getString(R.string.cash_photo_rule_a)));
        rules.add(new PayRecord(R.drawable.bg_photo_rule_ex_b, R.mipmap.icon_photo_rule_error, getContext().getString(R.string.cash_photo_rule_b)));
        rules.add(new PayRecord(R.drawable.bg_photo_rule_ex_c, R.mipmap.icon_photo_rule_error, getContext().getString(R.string.cash_photo_rule_c)));
        rules.add(new PayRecord(R.drawable.bg_photo_rule_ex_d, R.mipmap.icon_photo_rule_error, getContext().getString(R.string.cash_photo_rule_d)));
        // The list reaches the adapter through post, so it is set later on the UI thread rather
        // than inside the constructor call.
        post(() -> setRuleList(rules));
    }

    private void setRuleList(List<PayRecord> ruleList) {
        adapter.setList(ruleList);
    }
}
