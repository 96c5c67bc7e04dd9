/*
 * Holds one housing-fund account's login and identity fields as public strings and converts them
 * to and from a JSONObject. toJson and fromJson use the same keys, so an object written by one can
 * be read back by the other.
 */
package com.jaldatec.housingfund.account;

import org.json.JSONObject;

public final class AccountInfo 
{
	public String group = null;
	public String account = null;
	public String password = null;
	public String id;
	public String name;
	public String customerId;
	public String queryWord;
	public String card;
	
	public final JSONObject toJson()
	{
		JSONObject jobj = null;
		
		try
		{
			jobj = new JSONObject();
			// A null field is left out of the JSON, since put with a null value removes the key.
			jobj.put( "group", group );
			jobj.put( "account", account );
			jobj.put( "password", password );
			jobj.put( "ID", id );
			jobj.put( "name", name );
			jobj.put( "customer_id", customerId);
			jobj.put( "queryword", this.queryWord );
			jobj.put( "card", card );
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure returns null rather than a partly filled object, so callers must check
			// for null.
			jobj = null;
		}
		
		return( jobj );
	}
	
	public final void fromJson( JSONObject jobj )
	{
		try
		{
			if ( jobj.has( "group" ) )
				group = jobj.getString( "group" );
			
			// "accountType" is read after "group", so when both keys are present its value wins.
			if ( jobj.has( "accountType" ) )
				group = jobj.getString( "accountType" );
			
			if ( jobj.has( "account" ) )
				account = jobj.getString( "account" );
			
			if ( jobj.has( "password" ) )
				password = jobj.getString( "password" );
			
			if ( jobj.has( "ID" ) )
				id = jobj.getString( "ID" );
			
			if ( jobj.has( "name" ) )
				name = jobj.getString( "name" );

			if ( jobj.has( "customer_id" ) )
				customerId = jobj.getString( "customer_id" );
			
			if ( jobj.has( "queryword" ) )
				queryWord = jobj.getString( "queryword" );
			
			if ( jobj.has( "card" ) )
				card = jobj.getString( "card" );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
}
