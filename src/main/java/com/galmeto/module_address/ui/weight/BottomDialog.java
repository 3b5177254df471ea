/*
 * A bottom-anchored dialog that hosts an AddressSelector view and is sized to full width and 398
 * dp high. It registers itself as the selector's listener. A completed selection therefore passes
 * through onAddressSelected, which forwards the three regions to the outer listener and closes the
 * dialog.
 */
package com.galmeto.module_address.ui.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galmeto.module_address.R;

import app.module.address.bean.Region;
import app.module.address.picker.listener.OnAddressSelectedListener;
import app.module.address.picker.util.DensityUtil;
import app.module.address.picker.view.AddressSelector;

/**
 * 底部的弹窗
 */
public class BottomDialog extends Dialog implements OnAddressSelectedListener {

    public AddressSelector addressView;
    public OnAddressSelectedListener listener;

    public BottomDialog(Context context) {
        super(context, R.style.bottom_dialog);
        initWindow(context);
    }

    public final void initWindow(Context context) {
        addressView = new AddressSelector(context);
        this.setContentView(addressView.getView());
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = DensityUtil.dp2px(context,398);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onAddressSelected(Region a1, Region a2, Region a3) {
        listener.onAddressSelected(a1,a2,a3);
        dismiss();
    }

    /**
     * Call this before showing the dialog: only here is the selector hooked to this dialog, and
     * the outer listener is set here too.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
        addressView.setOnAddressSelectedListener(this);
    }
}
