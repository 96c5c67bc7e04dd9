package com.jaldatec.housingfund;

public final class Layouts {
	// -- Layouts -- //
    public static final int mainLayout=2131558401;
    public static final int itemLayout=2131558403;
    public static final int headerLayout=2131558404;
}
