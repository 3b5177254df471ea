/*
 * Abstract binding for the cash-out screen. It keeps final references to the name, account and
 * amount fields, the hint and amount labels, the rule list, the scroll container and the confirm
 * button, plus a @Bindable CashOutViewModel slot. The constructor only stores the views that
 * CashoutActivityCashOutBindingImpl resolves and passes in; it applies no values to them.
 */
package com.galmeto.module_cashout.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_cashout.viewmodel.CashOutViewModel;

public abstract class CashoutActivityCashOutBinding extends ViewDataBinding {


    @NonNull
    public final TextView allInText;

    @NonNull
    public final TextView changeNameText;

    @NonNull
    public final CustomButton confirmButton;

    @NonNull
    public final EditText accountInput;

    @NonNull
    public final EditText amountInput;

    @NonNull
    public final TextView inputHintText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final RecyclerView ruleRecyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView todayAmountText;

    @NonNull
    public final TextView totalAmountText;

    /**
     * Written by the subclass's setViewModel, and null until a view model is bound.
     */
    @Bindable
    public CashOutViewModel mViewModel;

    /**
     * Views arrive by position, so this order must match the casts in
     * CashoutActivityCashOutBindingImpl. Swapping two TextView or EditText parameters would still
     * compile but would bind the wrong views.
     */
    public CashoutActivityCashOutBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,TextView allInText, TextView changeNameText, CustomButton confirmButton, 
    EditText accountInput, EditText amountInput, TextView inputHintText, 
    TextView nameText, RecyclerView ruleRecyclerView, NestedScrollView scrollView, 
    TextView todayAmountText, TextView totalAmountText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.allInText = allInText;
            this.changeNameText = changeNameText;
            this.confirmButton = confirmButton;
            this.accountInput = accountInput;
            this.amountInput = amountInput;
            this.inputHintText = inputHintText;
            this.nameText = nameText;
            this.ruleRecyclerView = ruleRecyclerView;
            this.scrollView = scrollView;
            this.todayAmountText = todayAmountText;
            this.totalAmountText = totalAmountText;
    }
}
