/*
 * Lists the kinds of form field. fromKey maps a server key string to one of them ignoring case,
 * for example "PHONE_CODE" to PhoneCode and "code" to Passcode.
 */
package com.jaldatec.housingfund.account;

public enum FieldType {
	None,
	Customer_id,    
	Passcode,
	Password,
	Account,
	Queryword,
	ID,
	Name,
	Phone,
	PhoneCode,
	Mail,
	Card;
	
	/**
	 * Any key not listed gives None. The key must not be null, because its own compareToIgnoreCase
	 * is called.
	 */
	public static FieldType fromKey(String key)
	{
		return key.compareToIgnoreCase("customer_id") == 0? Customer_id
			: key.compareToIgnoreCase("password") == 0 ? Password
			: key.compareToIgnoreCase("code") == 0 ? Passcode
			: key.compareToIgnoreCase("account") == 0 ? Account
			: key.compareToIgnoreCase("queryword") == 0 ? Queryword
			: key.compareToIgnoreCase("name") == 0 ? Name
			: key.compareToIgnoreCase("ID") == 0 ? ID
			: key.compareToIgnoreCase("phone_code") == 0 ? PhoneCode
			: key.compareToIgnoreCase("phone") == 0 ? Phone
			: key.compareToIgnoreCase("mail") == 0 ? Mail
			: key.compareToIgnoreCase("card") == 0 ? Card
			: None;
	}
}
