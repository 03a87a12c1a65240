/*
 * Formats text as it is typed by adding the literal characters of a mask, where '#' marks a place
 * for user input and any other character is copied in. Deletions, where more characters are
 * removed than added, are left alone, and isRunning stops the watcher reacting to its own edits.
 */
package com.ixtator.ansarsmile.util;

import android.text.Editable;
import android.text.TextWatcher;

public class MaskWatcher implements TextWatcher {

    private boolean isRunning = false;
    private boolean isDeleting = false;
    private final String mask;

    public MaskWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        isDeleting = count > after;
    }

    /**
     * With mask "##/##", typing "12" appends "/", and text "123" gets "/" inserted at index 2,
     * giving "12/3".
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (isRunning || isDeleting) {
            return;
        }

        isRunning = true;

        int editableLength = s.length();
        if (editableLength < mask.length()) {
            if (mask.charAt(editableLength) != '#') {
                s.append(mask.charAt(editableLength));
            } else if (editableLength > 0) {
                if (mask.charAt(editableLength - 1) != '#') {
                    s.insert(editableLength - 1, mask, editableLength - 1, editableLength);
                }
            }
        }
        isRunning = false;
    }
}
