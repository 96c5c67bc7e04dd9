/*
 * Collects layout resource ids under one name: three are fixed integers and one menu id is read
 * from the generated R class.
 */
package com.jaldatec.housingfund;

import com.alnevio.u51.R;

public final class Layouts {
	// -- Layouts -- //
    public static final int mainLayout=2131558401;
    public static final int itemLayout=2131558403;
    public static final int headerLayout=2131558404;
    public static final int addAccountMenu=R.menu.gjj_add_account;
}
