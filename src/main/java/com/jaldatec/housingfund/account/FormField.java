/*
 * Describes one input field of a form: its key with the type and label derived from it, current
 * and default values, display options, a validation pattern and mask, and required and visible
 * flags. setKey is the only setter that derives other state: it takes the type from
 * FieldType.fromKey and a Chinese label from a fixed table. QueryResult.accounts holds lists of
 * these fields.
 */
package com.jaldatec.housingfund.account;

import java.util.Map;

public final class FormField {

	/**
	 * Only setKey sets this, so it stays null until setKey is called.
	 */
	private FieldType type;
	private String defaultValue;
	private String format;
	private String key;
	private String label;
	private Map options;
	private String pattern;
	private boolean required;
	private boolean visible;
	private String value;
	private String mask;
	private String placeholder;


	public final FieldType getType() {
		return type;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public void setOptions(Map options) {
		this.options = options;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getValue() {
		return this.value;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getLabel() {
		return this.label;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isRequired() {
		return this.required;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getPlaceholder() {
		return this.placeholder;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getFormat() {
		return this.format;
	}

	/**
	 * Type matching ignores case, but the label table compares exactly. So "Password" gets type
	 * Password while label keeps whatever it held before, and an unlisted key also leaves label
	 * unchanged. A null name throws inside fromKey before key is stored.
	 */
	public final void setKey(String name) {
		this.type = FieldType.fromKey(name);
		if(name.compareTo("account")==0)	this.label="用户名";
		else if(name.compareTo("customer_id")==0)	this.label="公积金账号";
		else if(name.compareTo("code")==0)	this.label="验证码";
		else if(name.compareTo("password")==0)	this.label="密码";
		else if(name.compareTo("queryword")==0)	this.label="查询密码";
		else if(name.compareTo("ID")==0)	this.label="身份证";
		else if(name.compareTo("name")==0)	this.label="姓名";
		else if(name.compareTo("phone")==0)	this.label="手机号码";
		else if(name.compareTo("phone_code")==0)	this.label="手机验证码";
		else if(name.compareTo("mail")==0)	this.label="邮箱";
		else if(name.compareTo("card")==0)	this.label="联名卡号";
		this.key = name;
	}

	public String getPattern() {
		return this.pattern;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getKey() {
		return this.key;
	}

	public String getMask() {
		return this.mask;
	}

	public Map getOptions() {
		return this.options;
	}

	public boolean isVisible() {
		return this.visible;
	}
}
