/*
 * Enables the button only when the main field and every other field are non-empty. The caller must
 * attach this watcher to each field. Whichever field changed, all of them are re-read after every
 * edit.
 */
package com.ralbetor.market.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框都不为空时按钮才可点击
 */
public class InputWatcher implements TextWatcher {

    private final TextView button;
    private final EditText editText;
    /**
     * Varargs; when none are passed, the button follows the main field alone.
     */
    private final EditText[] others;

    public InputWatcher(TextView button, EditText editText, EditText... others) {
        this.button = button;
        this.editText = editText;
        this.others = others;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The edited text s is not used, because every field is checked from scratch.
        boolean filled = !TextUtils.isEmpty(editText.getText());
        for (EditText other : others) {
            filled = filled && !TextUtils.isEmpty(other.getText());
        }
        button.setEnabled(filled);
    }
}
