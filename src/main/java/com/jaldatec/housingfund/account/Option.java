/*
 * Pairs an option code with its display label. It has getters and setters only, with no validation
 * or derived state.
 */
package com.jaldatec.housingfund.account;

public final class Option {

	private String code;
	private String label;

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String value) {
		this.label = value;
	}

	public final String getCode() {
		return this.code;
	}

	public final void setCode(String value) {
		this.code = value;
	}
}
