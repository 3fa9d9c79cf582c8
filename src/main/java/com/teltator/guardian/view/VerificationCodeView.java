/*
 * Turns the edit text into a numeric field capped at CODE_LENGTH characters and relays every text
 * change to one listener: onInput after each edit, then onSucess once the text reaches exactly
 * CODE_LENGTH.
 */
package com.teltator.guardian.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of a 4-digit SMS code: each change is reported, and a complete code is handed to onSucess.
 */
public class VerificationCodeView extends AppCompatEditText {
    public static final int CODE_LENGTH = 4;

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }

    private OnInputListener onInputListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setHint("请输入" + CODE_LENGTH + "位验证码");
        setLetterSpacing(0.5f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are dropped, and nothing replays them when
                // one is set later.
                if (onInputListener == null) {
                    return;
                }
                onInputListener.onInput();
                // The LengthFilter keeps the text at most CODE_LENGTH long, so equality is the
                // complete case; deleting the last digit and typing it again fires onSucess a
                // second time.
                if (s.length() == CODE_LENGTH) {
                    onInputListener.onSucess(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        onInputListener = listener;
    }
}
