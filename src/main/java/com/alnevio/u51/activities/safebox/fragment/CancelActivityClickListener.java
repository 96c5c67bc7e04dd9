/*
 * Click handler that closes the activity hosting the given add-cards fragment when its view is
 * tapped.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.view.View;

final class CancelActivityClickListener implements View.OnClickListener {

    CancelActivityClickListener(SafeboxAddCardsFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      fragment.getActivity().finish();
    }

    final SafeboxAddCardsFragment fragment;
  }
