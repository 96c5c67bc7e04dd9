package com.torrizo.banka.data;

import java.util.List;

/**
 * A contact picked from the address book: its display name and its phone numbers.
 */
public final class ContactInfo {
	private String name;
	private List<String> phones;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getPhones() {
		return phones;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}
}
