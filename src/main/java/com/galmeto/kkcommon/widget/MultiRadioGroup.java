package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import com.tendcloud.dot.DotOnCheckedChangeListener;

/**
 * Radio group on a RelativeLayout that keeps at most one RadioButton checked, tracked by view id.
 */
public class MultiRadioGroup extends RelativeLayout {
    // holds the checked id; the selection is empty by default
    public int checkedId = -1;
    // tracks children radio buttons checked state
    public CompoundButton.OnCheckedChangeListener checkedChangeProxy;
    // when true, checkedChangeProxy discards events
    public boolean checkingInternal = false;
    public RadioCheckedListener onCheckedChangeListener;
    public HierarchyChangeProxy hierarchyChangeProxy;


    public MultiRadioGroup(Context context) {
        super(context);
        initListeners();
    }

    public MultiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public interface RadioCheckedListener{
        void onCheckedChanged(MultiRadioGroup group, @IdRes int checkedId);
    }



    /**
     * Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.
     *
     * @return the unique id of the selected radio button in this group
     */
    @IdRes
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Register a callback to be invoked when the checked radio button
     * changes in this group.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(RadioCheckedListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }


    @Override
    public LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != -1) {
            checkingInternal = true;
            setChildChecked(checkedId, true);
            checkingInternal = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * Stores the id of the checked radio button and notifies the listener.
     *
     * @param id the unique id of the checked radio button in this group
     */
    private void setCheckedId(@IdRes int id) {
        this.checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * findViewById searches every descendant, but only direct RadioButton children get the change
     * proxy, so nested buttons never report their own clicks.
     */
    public final void setChildChecked(int id, boolean checked){
        View view = findViewById(id);
        if(view != null && view instanceof RadioButton){
            ((RadioButton) view).setChecked(checked);
        }
    }

    /**
     * Initialize the checked change listeners.
     */
    public final void initListeners() {
        checkedChangeProxy = new CheckedChangeProxy();

        hierarchyChangeProxy = new HierarchyChangeProxy();
        super.setOnHierarchyChangeListener(hierarchyChangeProxy);
    }

    /**
     * Returns the default checked id.
     */
    @IdRes
    public int getCheckedDefaultId() {
        return -1;
    }


    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyChangeProxy.delegate = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child added already checked takes the selection and unchecks the previous one. The
        // listener is notified before the child is attached.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                checkingInternal = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                checkingInternal = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class use the value read from the XML file.</p>
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        @Override
        public void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return MultiRadioGroup.class.getName();
    }

    /**
     * Unchecks the previously checked radio button and records the newly changed one.
     */
    @SuppressWarnings("WeakerAccess")
    public class CheckedChangeProxy implements CompoundButton.OnCheckedChangeListener {
        public CheckedChangeProxy() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkingInternal) {
                return;
            }

            checkingInternal = true;
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            checkingInternal = false;

            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    public class HierarchyChangeProxy implements OnHierarchyChangeListener {


        public OnHierarchyChangeListener delegate;

        public HierarchyChangeProxy() {
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == MultiRadioGroup.this && child instanceof RadioButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((RadioButton) child).setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(checkedChangeProxy));
            }

            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {

            if (parent == MultiRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(null));
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }
}
