/*
 * Drives the email field's suggestions from its text changes. beforeTextChanged and
 * afterTextChanged share the field's suggestEnabled flag. When the flag has been cleared,
 * afterTextChanged skips one refresh and sets the flag again; when it is set, it calls
 * refreshSuggestions. disableSuggestOnKnownDomain runs first on every change.
 */
package com.alnevio.u51.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class EmailTextWatcher implements TextWatcher {
    final EmailEditText editText;

    private EmailTextWatcher(EmailEditText emailEditText) {
        this.editText = emailEditText;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    EmailTextWatcher(EmailEditText emailEditText, byte b) {
        this(emailEditText);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // after == 0 means the change inserts nothing, as in a deletion. The next afterTextChanged
        // then skips refreshSuggestions.
        if (after == 0) {
            this.editText.suggestEnabled = false;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        this.editText.disableSuggestOnKnownDomain(s);
        if (!this.editText.suggestEnabled) {
            // Re-arming the flag here makes each skip last for exactly one change.
            this.editText.suggestEnabled = true;
        } else {
            this.editText.refreshSuggestions();
        }
    }
}
