/*
 * Re-exports two button view ids from the generated R class under shorter names.
 */
package com.jaldatec.housingfund;

import com.alnevio.u51.R;

public final class Ids {
	// -- Ids -- //
    public static final int primaryButtonId=R.id.button_primary;
    public static final int secondaryButtonId=R.id.button_secondary;
}
