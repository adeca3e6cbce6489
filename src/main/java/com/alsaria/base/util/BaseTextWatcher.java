/*
 * Base for text listeners that only need the final text: before and on callbacks do nothing, and
 * subclasses override afterChanged instead.
 */
package com.alsaria.base.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听。子类在afterChanged里处理；isChanged为true时（子类自己改写内容期间）不调用afterChanged
 */
public class BaseTextWatcher implements TextWatcher {

    /**
     * Set it to true before changing the text from inside afterChanged and back to false
     * afterwards. Otherwise the change calls afterChanged again, recursively.
     */
    protected boolean isChanged;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isChanged) {
            return;
        }
        afterChanged(s);
    }

    /**
     * Empty by default, so a plain instance ignores all input.
     */
    public void afterChanged(Editable s) {
    }
}
