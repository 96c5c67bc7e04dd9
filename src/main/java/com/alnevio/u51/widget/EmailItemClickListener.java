/*
 * Fills the email field with the tapped suggestion, moves the cursor to its end and closes the
 * field's suggestion popup. It works directly on that field's suggestEnabled flag and popupWindow.
 */
package com.alnevio.u51.widget;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;

final class EmailItemClickListener implements AdapterView.OnItemClickListener {
    final EmailEditText editText;

    EmailItemClickListener(EmailEditText emailEditText) {
        this.editText = emailEditText;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String item = (String) parent.getItemAtPosition(position);
        // Clearing the flag before setText makes the watcher skip refreshSuggestions for this one
        // programmatic change.
        this.editText.suggestEnabled = false;
        this.editText.setText(item);
        Editable etext = this.editText.getText();
        // With the cursor at the end the user can keep typing after the chosen address; a null
        // text falls back to position 0.
        Selection.setSelection(this.editText.getText(), etext == null ? 0 : etext.length());
        this.editText.popupWindow.dismiss();
    }
}
