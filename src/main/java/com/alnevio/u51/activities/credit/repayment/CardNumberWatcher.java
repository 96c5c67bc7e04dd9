/*
 * Text watcher that groups a typed card number into blocks of four, separated by spaces. On each
 * change it attaches a DeleteKeyListener, which sets deleteFlag so additions can be told from
 * deletions. If any block grows beyond four characters, the text is rolled back to lastText, the
 * last accepted value.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Function:卡号输入时每4位插入分隔符
 */
final class CardNumberWatcher implements TextWatcher {
    final FuyouPayActivity activity;

    public CardNumberWatcher(FuyouPayActivity activity, EditText text) {
        this.activity = activity;
        // The value -1 means no key has been seen yet. The first change therefore takes the
        // deletion branch, which only records lastText and sets the flag to 0.
        deleteFlag = -1;
        this.separator = " ";
        this.editText = text;
    }

    int deleteFlag;// 用于标记是否是删除操作
    String separator;// 数字之间的分隔符
    String lastText;// 全文本框的文字
    private EditText editText;


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence source, int start, int before, int count) {
        // A fresh key listener replaces the old one on every change, so deleteFlag follows the
        // latest key.
        editText.setOnKeyListener(new DeleteKeyListener(this));

        String string = editText.getText().toString();
        String[] strings = string.split(separator);
        boolean flag = true;

        for (int i = 0; i < strings.length; i++) {
            if (strings[i].length() > 4) {
                flag = false;
            }
        }

        if (flag) {
            if (deleteFlag == 0) {// 增加操作
                String message = "add souce: " + source.toString() + "   text.getText(): " + editText.getText();

                // Typing the fourth digit gives "1234", so length 4 plus 1 is 5, 5 % 5 == 0, and a
                // space is appended to give "1234 " with the cursor at the end. This only happens
                // while the text splits into at most four blocks.
                if ((editText.getText().length() + 1) % 5 == 0 && editText.getText().toString().split(separator).length <= 4) {// 判断只剩下4个位置时不再添加分隔符
                    editText.setText(editText.getText() + separator);
                    editText.setSelection(editText.getText().length());
                }

                lastText = editText.getText().toString().trim();
            } else {// 删除操作
                String message = "del souce: " + source.toString() + "   text.getText(): " + editText.getText();
                lastText = editText.getText().toString().trim();
                deleteFlag = 0;
            }
        } else {// 某段超过4位，恢复上次的文字
            // setText fires this watcher again with the restored text.
            editText.setText(lastText);

            // The old start can lie beyond the restored text, so the cursor is clamped to its end.
            if (start > editText.getText().length()) {// 光标停留在最后
                editText.setSelection(editText.getText().length());
            } else {// 光标停留在原位置
                editText.setSelection(start);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
