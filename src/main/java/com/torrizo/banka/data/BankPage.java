package com.torrizo.banka.data;

/**
 * The first page of a bank import: the service's answer and the bank token that the next
 * commands carry.
 */
public final class BankPage extends ExecResult {
	public String bankToken;

	public void setBankToken(String bankToken) {
		this.bankToken = bankToken;
	}
}
