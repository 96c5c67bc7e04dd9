/*
 * Handles a choice in the unbind-options ButtonDialog. Option 0 starts UnbindAccountTask with the
 * current user's id, token and address. Options 1, 2 and 3 start BindTask with types 1, 3 and 5,
 * the unbind variants. Null user fields are sent as empty strings, and the four unused bind slots
 * as null.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class ChooseOptionListener implements View.OnClickListener {
	final MyPersonalAccountFragment fragment;
	final ButtonDialog widgetDialog;
	final int option;
	ChooseOptionListener(MyPersonalAccountFragment frag, ButtonDialog dialog, int option) {
		this.fragment = frag;
		this.widgetDialog = dialog;
		this.option = option;
	}
	
	@Override
	public void onClick(View arg0) {
		// While the fragment is detached nothing happens, not even the dismiss.
		if (this.fragment.getActivity() == null) {
			return;
		}
		this.widgetDialog.dismiss();
		// With no current user, or an option outside 0 to 3, the dialog is only closed.
		if (this.fragment.currentUser != null) {
			if (option == 0) {
				new UnbindAccountTask(this.fragment).execute(new String[]{
						this.fragment.currentUser.getUserId() != null ? 
								this.fragment.currentUser.getUserId() : "", 
								this.fragment.currentUser.getToken() != null ? 
										this.fragment.currentUser.getToken() : "",
										this.fragment.currentUser.getAddress() != null ?
												this.fragment.currentUser.getAddress() : ""});
			} else if(option == 1){
				// Example: option 1 gives BindTask type 1, whose progress text is
				// account_unbinding with accountLabels[1].
				new BindTask(
						this.fragment, 
						1)
						.execute(this.fragment.currentUser.getUserId() != null ? 
								this.fragment.currentUser.getUserId() : "",
								this.fragment.currentUser.getToken() != null ? 
										this.fragment.currentUser.getToken() : "",
								null, null, null, null);
			}else if(option == 2){
				new BindTask(
						this.fragment, 
						3)
						.execute(this.fragment.currentUser.getUserId() != null ? 
								this.fragment.currentUser.getUserId() : "",
								this.fragment.currentUser.getToken() != null ? 
										this.fragment.currentUser.getToken() : "",
								null, null, null, null);
			}else if(option == 3){
				new BindTask(
						this.fragment, 
						5)
						.execute(this.fragment.currentUser.getUserId() != null ? 
								this.fragment.currentUser.getUserId() : "",
								this.fragment.currentUser.getToken() != null ? 
										this.fragment.currentUser.getToken() : "",
								null, null, null, null);
			}
		}
	}

}
