/*
 * Serializable holder of an account id and name, read back by UserInfo when printing.
 */
package com.jaldatec.housingfund.account;

import java.io.Serializable;

public final class Account implements Serializable {	
	private String id;
	private String name;	
	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}
}
