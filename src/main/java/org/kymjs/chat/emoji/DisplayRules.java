/*
 * Deletes from an edit box by code point rather than by char, so an emoji made of a surrogate pair
 * goes in one step, and nothing happens with the cursor at the start.
 */
package org.kymjs.chat.emoji;

import android.text.Editable;
import android.widget.EditText;

/**
 * 输入框里表情的处理
 */
public class DisplayRules {

    /**
     * 删除光标前的一个字符，表情按一个字符删除
     */
    public static void backspace(EditText editText) {
        int end = editText.getSelectionEnd();
        if (end > 0) {
            Editable text = editText.getText();
            text.delete(text.toString().offsetByCodePoints(end, -1), end);
        }
    }
}
