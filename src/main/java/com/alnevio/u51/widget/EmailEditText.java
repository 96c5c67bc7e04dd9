/*
 * Email field built on EditTextWithClear that offers domain completions in a popup anchored to it.
 * A second text watcher sends the text to the suggestion adapter whenever it contains '@', and
 * hides the popup otherwise. After each change it checks whether the address already ends with a
 * known domain, and turns suggestions off until it no longer does. The popup is dismissed when the
 * field loses focus or is detached.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.widget.popupmenu.ZdListPopupWindow;

public class EmailEditText extends EditTextWithClear {
    ZdListPopupWindow popupWindow;
    EmailSuggestAdapter suggestAdapter;
    boolean suggestEnabled = true;
    static final String[] EMAIL_SUFFIXES = {
        "qq.com",
        "163.com",
        "126.com",
        "139.com",
        "hotmail.com",
        "gmail.com",
        "sina.com",
        "sohu.com",
        "me.com", 
        "icloud.com", 
        "yahoo.com.cn", 
        "yahoo.cn", 
        "vip.qq.com", 
        "21cn.com", 
        "live.cn", 
        "msn.com", 
        "tom.com", 
        "foxmail.com", 
        "189.cn", 
        "wo.com.cn", 
        "aliyun.com", 
        "sina.cn", 
        "yeah.net", 
        "live.com", 
        "vip.sina.com", 
        "outlook.com", 
        };

	public EmailEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs after the parent constructor has registered its own watcher, so on each change the
		// clear icon updates before the suggestions do.
		initSuggest(context);
	}

	public EmailEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSuggest(context);
	}
	
	private class EmailTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			disableSuggestOnKnownDomain(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
					
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// onTextChanged runs before afterTextChanged, so the keystroke that completes a known
			// domain still refreshes the list once. After that, suggestEnabled stays false
			// until the text no longer ends with a known domain.
			if(!suggestEnabled){
				return;
			}
			refreshSuggestions();
		}		
	}

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
            popupWindow.dismiss();
            
            String string = (String) parent.getAdapter().getItem(position);
            setOverrideText(string);
            setText(string);
        }
    };

    private void initSuggest(Context context) {
        addTextChangedListener(new EmailTextWatcher());
        popupWindow = new ZdListPopupWindow(context);
        popupWindow.setAnchorView(this);
        suggestAdapter = new EmailSuggestAdapter(this, context);
        popupWindow.setAdapter(suggestAdapter);
        popupWindow.setOnItemClickListener(new EmailItemClickListener(this));
        popupWindow.setModal(false);
        this.setFocusable(true);
    }

    // Stops suggesting once the address ends with one of the known domains
    void disableSuggestOnKnownDomain(Editable editable) {
        suggestEnabled = true;
        String mail = editable.toString();
        // Text without '@' leaves suggestions enabled.
        if (mail.contains("@")) {
            for (String suffix : EMAIL_SUFFIXES) {
                if (mail.endsWith(suffix)) {
                    suggestEnabled = false;
                    return;
                }
            }
            return;
        }
    }

    // Updates the suggestion list while the text contains '@', otherwise hides the popup
    void refreshSuggestions() {
        String mail = getText().toString();
        // For example, "abc" dismisses a showing popup, while "abc@q" hands the whole text to the
        // adapter.
        if (mail != null && mail.length() > 0 && mail.indexOf("@") != -1) {
            suggestAdapter.updateSuggestions(mail);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Dismissing here keeps the popup from staying on screen after its anchor has left the
        // window.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
        Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only losing focus acts here; regaining focus does not refresh suggestions by itself.
        if (!focused && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
