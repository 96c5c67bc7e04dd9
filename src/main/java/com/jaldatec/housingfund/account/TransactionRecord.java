/*
 * Holds one account transaction as text fields: amount, balance, company, order id, operation
 * type, record date and month, and a surname id, plus an optional Integer id. Values are stored as
 * given, without parsing or checks. toString joins every field into one labeled line for logging.
 */
package com.jaldatec.housingfund.account;

public final class TransactionRecord {

	private String amount;
	private String balance;
	private String company;
	/**
	 * A boxed Integer, so it stays null when no id has been set.
	 */
	private Integer id;
	private String opType;
	private String orderId;
	private String recordDate;
	private String recordMonth;
	private String surnameSid;

	public final String getCompany() {
		return company;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final String getRecordDate() {
		return recordDate;
	}

	public final void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public final String getOpType() {
		return opType;
	}

	public final void setOpType(String opType) {
		this.opType = opType;
	}

	public final String getRecordMonth() {
		return recordMonth;
	}

	public final void setRecordMonth(String recordMonth) {
		this.recordMonth = recordMonth;
	}

	public final String getAmount() {
		return amount;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final String getBalance() {
		return balance;
	}

	public final void setBalance(String balance) {
		this.balance = balance;
	}

	public final Integer getId() {
		return id;
	}

	public final void setSurnameSid(String surnameSid) {
		this.surnameSid = surnameSid;
	}

	public final String getSurnameSid() {
		return surnameSid;
	}

	/**
	 * Null strings print as "null", and a null id also prints "null" because
	 * StringBuffer.append(Object) writes that for null. For example, a record with only amount
	 * "12.5" set prints "amount= 12.5", and every other value prints as null.
	 */
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append( "company=");
		buffer.append( (this.company != null) ? this.company : "null");
		buffer.append( "  order_id=");
		buffer.append( (this.orderId != null) ? this.orderId : "null");
		buffer.append( " record_date=");
		buffer.append( (this.recordDate != null) ? this.recordDate : "null");
		buffer.append( " op_type=");
		buffer.append( (this.opType != null) ? this.opType : "null");
		buffer.append( " record_month=");
		buffer.append( (this.recordMonth != null) ? this.recordMonth : "null");
		buffer.append( " amount= ");
		buffer.append( (this.amount != null) ? this.amount : "null");
		buffer.append( " balance=");
		buffer.append( (this.balance != null) ? this.balance : "null");
		buffer.append( " id=");
		buffer.append( this.id);
		buffer.append( " surname_sid=");
		buffer.append( (this.surnameSid != null) ? this.surnameSid : "null");
		return buffer.toString();
	}
	

}
