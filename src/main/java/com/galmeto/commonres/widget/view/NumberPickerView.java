/*
 * A quantity stepper: a decrement button and an increment button around a text view. Each click
 * parses the shown text, steps it between minDefaultNum and the smaller of maxNumber and
 * limitNumber, and reports the result through the optional INumberPickerCallback. The buttons'
 * checked state works as their enabled look and is reset after every click and by setBtnEnable.
 * Clicks read and change the displayed text, not currNumber, so currNumber only matches the text
 * through setCurrNumber.
 */
package com.galmeto.commonres.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmeto.commonres.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 数字选择器
 */
@NBSInstrumented
public class NumberPickerView extends LinearLayout implements View.OnClickListener {

    public TextView numberText;

    public RadioButton decreaseButton;
    public RadioButton increaseButton;

    public int maxValue = Integer.MAX_VALUE;//限制的最大的数量
	public int maxNumber = Integer.MAX_VALUE;//可选择的最大数量
	/**
	 * When this is at or below maxNumber it becomes the ceiling, and reaching it raises
	 * onLimitReached instead of onMaxReached.
	 */
	public int limitNumber = Integer.MAX_VALUE;//可选择的最大数量
    /**
     * Floor for the value, and the value shown after inflation and whenever the text can't be
     * parsed.
     */
    public int minDefaultNum = 1;//当前显示的默认值为 1
    /**
     * Last value passed to setCurrNumber; clicks leave it unchanged, and setBtnEnable compares
     * against it.
     */
    public int currNumber = 1;

    public NumberPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_number_picker, this);
        initViews();
    }

    public NumberPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context) {
        this(context, null);
    }

    /**
     * Runs from the constructor after inflation, so all three views exist by now. Both buttons
     * route their clicks through DotOnclickListener to onClick below. The starting state shows
     * minDefaultNum with both buttons unchecked.
     */
    public final void initViews() {
        decreaseButton = findViewById(R.id.number_picker_del);
        increaseButton = findViewById(R.id.number_picker_add);

        numberText = findViewById(R.id.number_picker_text);

        decreaseButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        increaseButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

        setCurrNumber(minDefaultNum);
        setBtnEnable(false);
    }

    /**
     * Returns this so calls can be chained; button states are not refreshed here, so call
     * setBtnEnable afterwards to show the new ceiling.
     */
    public NumberPickerView setMaxNumber(int number) {
        this.maxNumber = number;
        return this;
    }

    public int getMaxNumber(){
		return this.maxNumber;
	}

    public int getMaxValue(){
        return this.maxValue;
    }

    public int getMinDefaultNum(){
        return minDefaultNum;
    }

    /**
     * @return 返回当前输入的数量，无法解析时重置为默认值
     */
    public int getNumText() {
        // Text that is empty, not an int, or outside int range, such as "abc", is replaced in the
        // view by minDefaultNum, and that value is returned, so callers always get a number.
        try {
            return Integer.parseInt(numberText.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            numberText.setText(String.valueOf(minDefaultNum));
            return minDefaultNum;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final int id = v.getId();
        // Parsed once before any change; the later getNumText calls re-read the text after this
        // click has changed it.
        int value = getNumText();
        if (id == R.id.number_picker_del) {
            // Example with minDefaultNum 1: text "3" becomes "2"; text "1" or "0" is set to "1"
            // and onMinReached fires.
            if (value >= (minDefaultNum + 1)) {
                numberText.setText(String.valueOf(value - 1));
            } else {
                numberText.setText(String.valueOf(minDefaultNum));
                if (null != callback) callback.onMinReached();
            }
            // This only unchecks; the decrement button is checked again by an increment click or
            // by setBtnEnable.
            if (getNumText() <= minDefaultNum){
                decreaseButton.setChecked(false);
            }

			// The ceiling is the smaller of maxNumber and limitNumber; after a decrement leaves
			// the value below it, the increment button is checked again.
			int finalNum = maxNumber;
			if(limitNumber<=maxNumber){//可选择的小于总量
				finalNum = limitNumber;
			}
			if(getNumText()<finalNum) {
				increaseButton.setChecked(true);
			}

            if (null != callback) callback.onDelValueChanged(numberText.getText().toString().trim());
        }
        if (id == R.id.number_picker_add) {
            int finalNum = maxNumber;
            if(limitNumber<=maxNumber){//可选择的最大的值
            	finalNum = limitNumber;
			}
            // At or past the ceiling the text stays as it is, and a callback says which bound was
            // hit; a tie between limitNumber and maxNumber counts as the limit. Example: maxNumber
            // 10 and limitNumber 5 give ceiling 5, so an add at 5 calls onLimitReached(5); with
            // limitNumber 20 the ceiling is 10 and onMaxReached fires.
            if (value >= finalNum) {
                if (null != callback) {
                    if(finalNum==limitNumber) {//达到限制数量
						callback.onLimitReached(limitNumber);
					}else{
						callback.onMaxReached();
					}
                }
            } else {
                numberText.setText(String.valueOf(value + 1));
            }
            if (getNumText() > minDefaultNum) {//当前值大于初始值
                decreaseButton.setChecked(true);
            }

            if (getNumText() >= finalNum) {
                increaseButton.setChecked(false);
            }

            // Fires even when the ceiling blocked the step, and then carries the unchanged text.
            if (null != callback) callback.onAddValueChanged(numberText.getText().toString().trim());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Checks increase only when isEnable is true and currNumber is below the ceiling, and checks
     * decrease only when isEnable is true and currNumber is above minDefaultNum; false unchecks
     * both. Example: currNumber 1, minDefaultNum 1, ceiling 10 and true leave increase checked and
     * decrease unchecked.
     */
    public void setBtnEnable(boolean isEnable) {
		int finalNum = maxNumber;
		if(limitNumber<=maxNumber){
			finalNum = limitNumber;
		}
        if (null != increaseButton) {
			increaseButton.setChecked(isEnable && currNumber < finalNum);
        }
        if (null != decreaseButton) {
            decreaseButton.setChecked(isEnable && currNumber > minDefaultNum);
        }
    }

    /**
     * Optional; every call site checks it for null before use.
     */
    public INumberPickerCallback callback;

    public interface INumberPickerCallback {
        void onMinReached();

        void onMaxReached();

        void onAddValueChanged(String showNum);

        void onDelValueChanged(String showNum);

        void onLimitReached(int showNum);
    }

    public void setCallback(INumberPickerCallback callback) {
        this.callback = callback;
    }

    /**
     * The null check covers calls made before initViews has bound the text view; button states are
     * not updated here.
     */
    public void setCurrNumber(int currNumber) {
        this.currNumber = currNumber;
        if (null != numberText)
            numberText.setText(String.valueOf(currNumber));
    }

	/**
	 * Like setMaxNumber, this only stores the value; it takes effect on the next click or
	 * setBtnEnable call.
	 */
	public void setLimitNumber(int limitNumber) {
		this.limitNumber = limitNumber;
	}

}
