/*
 * Bundles query output. The three lists start empty and non-null, while messages stays null until
 * assigned.
 */
package com.jaldatec.housingfund.account;

import java.util.ArrayList;
import java.util.List;

public final class QueryResult {

	public ArrayList<FormField> accounts;
	public ArrayList records;
	public ArrayList surnames;
	public List<String> messages = null;

	public QueryResult()
	{
		accounts = new ArrayList();
		surnames = new ArrayList();
		records = new ArrayList();
	} 
}
