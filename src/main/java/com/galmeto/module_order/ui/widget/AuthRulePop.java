/*
 * Shows a centered popup that lists the strings from the auth_rule_list array resource in a
 * vertical RecyclerView, and its confirm button closes it. onCreate binds the views and the
 * adapter and copies the array into a mutable list. It then hands the list to the adapter through
 * post, so the adapter is filled on a later turn of the view's message queue rather than inside
 * onCreate.
 */
package com.galmeto.module_order.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.module_order.R;
import com.galmeto.module_order.ui.adapter.AuthRuleAdapter;
import com.tendcloud.dot.DotOnclickListener;

import app.ui.DebounceClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthRulePop extends CenterPopupView {

    public AuthRuleAdapter adapter;
    public RecyclerView recyclerView;

    public View confirmButton;

    public AuthRulePop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.order_pop_auth_rule;
    }

    @Override
    public void onCreate() {
        confirmButton = findViewById(R.id.auth_rule_btn);
        recyclerView = findViewById(R.id.auth_rule_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AuthRuleAdapter();
        recyclerView.setAdapter(adapter);


        String[] stringArray = getContext().getResources().getStringArray(R.array.auth_rule_list);
        // The array is copied into an ArrayList because Arrays.asList returns a fixed-size view
        // backed by the array.
        List<String> tempList = new ArrayList<>(Arrays.asList(stringArray));

        post(()->{
            showRules(tempList);
        });

        // The debounced listener is wrapped by DotOnclickListener, and a click only dismisses the
        // popup.
        confirmButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        }));

    }

    private void showRules(List<String> authRuleList) {
        adapter.setList(authRuleList);
    }

}
