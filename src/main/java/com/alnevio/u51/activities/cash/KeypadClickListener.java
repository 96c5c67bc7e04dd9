/*
 * Handles taps on the amount keypad, whose cells carry a numeric index in their tag. Digit keys,
 * key 13 and the decimal key 14 are first checked against length and two-decimal limits. Then each
 * index range edits the fragment's amountText and calls refreshAmountText to redraw it, while key
 * 15 either finishes an expression or submits the entry through onDoneClick.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.UiUtils;

/**
 * Keypad cell click handler
 */
final class KeypadClickListener implements View.OnClickListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment holding this listener
     */
    KeypadClickListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        // The code assumes the tag starts with "gridlayoutcell", which is 14 characters, so
        // "gridlayoutcell5" yields index 5.
        if (tag.toString().contains("gridlayoutcell") == true) {
            String tagStr = tag.toString();
            if (tagStr.length() > 14) {
                int keypadIndex = Integer.parseInt(tagStr.substring(14));
                // This guard covers only the input keys, that is digits, 13 and 14. Keys 3, 7, 11,
                // 12 and 15 skip it.
                if (keypadIndex != 3 && keypadIndex != 7 && keypadIndex != 11
                    && keypadIndex != 12 && keypadIndex != 15) {
                    // Without an operator, text already longer than 11 characters blocks further
                    // input and shows a toast.
                    if (fragment.hasOperator == false
                        && fragment.cashInputView.getText().toString().length() > 11) {
                        UiUtils.showToast(fragment.getActivity(), false, R.string.morethanfigures);
                        return;
                    }
                    int operatorIndex = fragment.findOperatorIndex();
                    // This picks the operand being typed. With an operator as the last character,
                    // the check runs on the text from the operator onward. With no operator, or
                    // one at index 0, it runs on the whole text. Otherwise it runs on the text
                    // after the operator.
                    if (operatorIndex == 0 || operatorIndex >= fragment.amountText.length() - 1) {
                        if (fragment.amountText.length() - 1 == operatorIndex && operatorIndex != 0) {
                            String textStr = fragment.amountText.substring(operatorIndex, fragment.amountText.length());
                            if (textStr != null && textStr.indexOf(".") != -1) {
                                String decimalStr = textStr.substring(textStr.indexOf("."));
                                // The decimal part includes the dot, so a length over 2 means two
                                // decimals are already present. For example, "12.34" gives ".34",
                                // length 3, and the key is rejected, while "12.3" still accepts
                                // one more digit.
                                if (decimalStr.length() > 2) {
                                    return;
                                }
                            }
                        } else {
                            String textStr = fragment.amountText.substring(0, fragment.amountText.length());
                            if (textStr != null && textStr.indexOf(".") != -1) {
                                String decimalStr = textStr.substring(textStr.indexOf("."));
                                if (decimalStr.length() > 2) {
                                    return;
                                }
                            }
                        }
                    } else {
                        String textStr = fragment.amountText.substring(operatorIndex + 1, fragment.amountText.length());
                        if (textStr != null && textStr.indexOf(".") != -1) {
                            String decimalStr = textStr.substring(textStr.indexOf("."));
                            if (decimalStr.length() > 2) {
                                return;
                            }
                        }
                    }
                }
                // Digit keys are 0-2, 4-6, 8-10 and 13. Index 7 has no branch in this method.
                if (keypadIndex <= 2 || (keypadIndex > 3 && keypadIndex < 11 && keypadIndex != 7) || keypadIndex == 13) {
                    fragment.hasInvalidInput();
                    // A lone "0" or "0.00" is replaced rather than appended to, so pressing 5
                    // gives "5", not "05".
                    if (fragment.amountText.equals("0") == false && fragment.amountText.equals("0.00") == false) {
                        fragment.appendInput(CashAccountFragment.keypadLabels[keypadIndex]);
                    } else {
                        fragment.amountText = CashAccountFragment.keypadLabels[keypadIndex];
                    }
                    fragment.refreshAmountText();
                } else if (keypadIndex == 3) {
                    fragment.flagged = !fragment.flagged;
                    fragment.atmIcon.setSelected(fragment.flagged);
                    fragment.refreshAmountText();
                } else if (keypadIndex == 11) {
                    // Backspace never leaves the text empty, because one remaining character
                    // resets it to "0".
                    if (fragment.amountText.length() <= 1) {
                        fragment.amountText = "0";
                    } else {
                        fragment.amountText = fragment.amountText.substring(0, fragment.amountText.length() - 1);
                    }
                    fragment.refreshAmountText();
                } else if (keypadIndex == 12) {
                    fragment.amountText = "0";
                    fragment.refreshAmountText();
                } else if (keypadIndex == 14) {
                    fragment.hasInvalidInput();
                    int operatorIndex = fragment.findOperatorIndex();
                    // The same operand selection as above is used, so a dot is added only when the
                    // current operand has none. For example, "1+2" gains a dot after the 2, while
                    // "1+2.5" is left unchanged.
                    if (operatorIndex == 0 || operatorIndex >= fragment.amountText.length() - 1) {
                        if (fragment.amountText.length() - 1 == operatorIndex && operatorIndex != 0) {
                            String textStr = fragment.amountText.substring(operatorIndex, fragment.amountText.length());
                            if (textStr != null && textStr.contains(".") == false) {
                                fragment.appendInput(".");
                            }
                        } else {
                            String textStr = fragment.amountText.substring(0, fragment.amountText.length());
                            if (textStr != null && textStr.contains(".") == false) {
                                fragment.appendInput(".");
                            }
                        }
                    } else {
                        String textStr = fragment.amountText.substring(operatorIndex + 1, fragment.amountText.length());
                        if (textStr != null && textStr.contains(".") == false) {
                            fragment.appendInput(".");
                        }
                    }
                    fragment.refreshAmountText();
                } else if (keypadIndex == 15) {
                    // With an operator pending, key 15 calls appendInput with an empty string and
                    // relabels the hint to keypadLabels[15]. Without one it follows the same path
                    // as the submit button.
                    if (fragment.hasOperator == true) {
                        fragment.appendInput("");
                        if (fragment.hintView != null) {
                            fragment.hintView.setText(CashAccountFragment.keypadLabels[15]);
                        }
                    } else {
                        LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0099");
                        fragment.onDoneClick();
                    }
                }
            }
        }
    }

}
