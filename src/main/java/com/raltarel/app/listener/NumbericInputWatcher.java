/*
 * Checks an EditText's numeric format after each edit and undoes edits that break it. The last
 * accepted text is kept in beforeString, stored trimmed. An edit is rolled back to beforeString
 * when it adds a dot while decimalLen is 0, or when it puts more than decimalLen digits after the
 * dot. Resets go through input.post, so setText runs after the current watcher callback has
 * returned.
 */
package com.raltarel.app.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// 限制输入小数位数
public class NumbericInputWatcher implements TextWatcher {

    EditText input;
    boolean isSigned;
    int decimalLen;
    String beforeString = "";

    public NumbericInputWatcher(EditText input, int decimalLen, boolean isSigned) {
        this.input = input;
        this.decimalLen = decimalLen;
        this.isSigned = isSigned;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String aftString = s.toString().trim();
        if (aftString == null || aftString.length() == 0)    // 为空  不处理
        {
            return;
        }
        // For unsigned input, a non-digit first character empties the field instead of restoring
        // beforeString, so "-5" becomes "". beforeString is left unchanged.
        if (isSigned == false && !Character.isDigit(aftString.charAt(0)))  // 第一位必须为数字
        {
            input.post(new Runnable() {
                public void run() {
                    input.setText("");
                }
            });
            return;
        }
        String[] arrayString = aftString.split("\\.");
        if (decimalLen == 0 && aftString.indexOf(".") != -1) {
            input.post(new Runnable() {
                @Override
                public void run() {
                    input.setText(beforeString);
                    input.setSelection(beforeString.length());   // 恢复上一次输入
                }
            });
            return;
        }
        // Example with decimalLen 2: "3.14" is accepted and saved, while "3.145" splits into
        // ["3","145"] and is rolled back to "3.14". "3." splits into one element, so it is
        // accepted.
        if (arrayString != null && arrayString.length == 2 && arrayString[1].length() > decimalLen) {
            input.post(new Runnable() {
                @Override
                public void run() {
                    input.setText(beforeString);
                    input.setSelection(beforeString.length());   // 恢复上一次输入
                }
            });
        } else {
            beforeString = aftString;
        }
    }
}
