/*
 * Holds one housing-fund account's query data: holder identity, company, base, balance, status and
 * state, times, and a raw list of records. WebManager.initUser creates one with the selected city.
 * WebManager.collectBalance sums balances across the accounts in its balances map, so balance must
 * hold a number as text. setRecordTime clamps early dates, and toString prints the fields on one
 * line for logging.
 */
package com.jaldatec.housingfund.account;

import java.util.ArrayList;

public final class HousingAccount {
	
	/**
	 * Holds the account's City despite its name: setCity writes it, getCity returns it, and
	 * toString reads its id.
	 */
	private City token = null;
	private String recordTime;
	private String idNum;
	private String base;
	private String surnameId = null;
	private String customerId;
	private String balance;
	private String realName;
	private String phone;
	private String company;
	private int status;
	private String state;
	/**
	 * WebManager.collectBalance compares this across accounts and reports the largest value.
	 */
	private long refreshTime;
	private String lastQuery;
	private String extraInfo;
	private AccountInfo authToken = null;
	/**
	 * Public and created empty, so callers add records to it directly; there is no setter.
	 */
	public ArrayList records=new ArrayList();
	
	public final String getRealName() {
		return realName;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setRefreshTime(long in) {
		this.refreshTime = in;
	}

	public final void setCity(City city) {
		this.token = city;
	}

	public final void setToken(AccountInfo info) {
		this.authToken = info;
	}

	public final void setRealName(String realName) {
		this.realName = realName;
	}

	public final String getCustomerId() {
		return customerId;
	}

	public final void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public final String getBase() {
		return base;
	}

	public final void setExtraInfo(String extra) {
		this.extraInfo = extra;
	}

	public final String getBalance() {
		return balance;
	}

	public final void setBase(String base) {
		this.base = base;
	}

	public final int getStatus() {
		return status;
	}

	public final void setBalance(String balance) {
		this.balance = balance;
	}

	public final String getLastQuery() {
		return lastQuery;
	}

	public final void setLastQuery(String last) {
		this.lastQuery = last;
	}

	public final String getState() {
		return state;
	}

	/**
	 * Compares as strings, which follows date order for zero-padded yyyy-MM-dd text. "1899-12-31"
	 * becomes "1900-01-01", while "2015-03-01" is kept. The date must not be null.
	 */
	public final void setRecordTime(String date) {
		this.recordTime = (date.compareTo("1900-01-01") < 0) ? "1900-01-01" : date;
	}

	public final String getCompany() {
		return company;
	}

	public final void setIdNum(String id) {
		this.idNum = id;
	}

	public final long getRefreshTime() {
		return refreshTime;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final String getSurnameId() {
		return surnameId;
	}

	public final void setState(String state0) {
		this.state = state0;
	}

	public final AccountInfo getToken()
	{    	
		return authToken;
	}

	public final void setSurnameId(String id) {
		this.surnameId = id;
	}

	public final City getCity() {
		return token;
	}

	public final String getRecordTime() {
		return recordTime;
	}

	public final String getIdNum() {
		return idNum;
	}

	/**
	 * Missing string fields print as "null". The city's id is read directly, so a city must be set
	 * first; initUser sets one when AppState has a selected city.
	 */
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append( "realname=");
		buffer.append((this.realName != null) ? this.realName : "null");
		buffer.append( "  customer_id=");
		buffer.append( (this.customerId != null) ? this.customerId : "null");
		buffer.append( " base=");
		buffer.append( (this.base != null) ? this.base : "null");
		buffer.append( " balance=");
		buffer.append( (this.balance != null) ? this.balance : "null");
		buffer.append( " idnum=");
		buffer.append( (this.idNum != null) ? this.idNum : "null");
		buffer.append( " surname_id= ");
		buffer.append( (this.surnameId != null) ? this.surnameId : "null");
		buffer.append( " cid = ");
		buffer.append( this.token.getId());
		buffer.append( " recordtime=");
		buffer.append((this.recordTime != null) ? this.recordTime : "null");
		buffer.append( " refreshtime=");
		buffer.append(this.refreshTime);
		buffer.append( " company=");
		buffer.append((this.company != null) ? this.company : "null");
		buffer.append( " state=");
		buffer.append((this.state != null) ? this.state : "null");
		return buffer.toString();
	}
	
	
}
