/*
 * A TextWatcher shows the clear button only while the field holds text, and after every change it
 * rewrites the counter as the length over maxLength. Tapping the clear button empties the field,
 * which runs the watcher again and so hides the button. The accessors read and write the inflated
 * EditText directly.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Text field with a clear button and a length counter. Both constructors inflate the layout that
 * the accessors use.
 */
public class EditInputLayout extends LinearLayout {

    private EditText editText;
    private ImageButton clearButton;
    private TextView countView;
    private int maxLength;


    public EditInputLayout(Context context) {
        this(context, null);
    }

    public EditText getEditext() {
        // Exposes the inner EditText so callers can change it directly; text changes made that way
        // still pass through the watcher.
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public EditInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot set to true adds the layout's views under this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.kk_edit_input_layout, this, true);
        editText = findViewById(R.id.edt_input);
        clearButton = findViewById(R.id.btn_delete);
        countView = findViewById(R.id.txt_size);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearButton.setVisibility(VISIBLE);
                } else {
                    clearButton.setVisibility(GONE);
                }
                // For example, five characters with maxLength 20 show "5/20". maxLength is only
                // displayed here, not applied as an input limit.
                countView.setText(s.length() + "/" + maxLength);
            }
        });

        // Plain text input with keyboard suggestions turned off.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Setting empty text fires afterTextChanged with length 0, which hides this button
                // and resets the counter to 0 over maxLength.
                editText.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
