/*
 * Abstract binding for the certification input screen. It keeps final references to the name and
 * id inputs, the photo list, the scroll container, the progress bar, the notice and state labels
 * and the confirm button, plus a @Bindable CertInputViewModel slot. The constructor only stores
 * what CashoutActivityCertInputBindingImpl passes in.
 */
package com.galmeto.module_cashout.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_cashout.viewmodel.CertInputViewModel;

public abstract class CashoutActivityCertInputBinding extends ViewDataBinding {


    @NonNull
    public final CustomButton confirmButton;

    @NonNull
    public final EditText idsInput;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final RecyclerView photoRecyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView notifyText;

    @NonNull
    public final TextView stateText;

    /**
     * Set by the subclass's setViewModel, and null until then.
     */
    @Bindable
    public CertInputViewModel mViewModel;

    /**
     * Views arrive by position, so this order must match the casts in the subclass constructor.
     * The two EditText parameters, and the two TextView ones, could be swapped without a compile
     * error but would bind the wrong views.
     */
    public CashoutActivityCertInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,CustomButton confirmButton, EditText idsInput, EditText nameInput, 
    RecyclerView photoRecyclerView, NestedScrollView scrollView, ProgressBar progressBar, 
    TextView notifyText, TextView stateText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.confirmButton = confirmButton;
            this.idsInput = idsInput;
            this.nameInput = nameInput;
            this.photoRecyclerView = photoRecyclerView;
            this.scrollView = scrollView;
            this.progressBar = progressBar;
            this.notifyText = notifyText;
            this.stateText = stateText;
    }
}
