package com.jaldatec.housingfund;

public final class Ids {
	// -- Ids -- //
    public static final int primaryButtonId=R.id.button_primary;
    public static final int secondaryButtonId=R.id.button_secondary;
}
