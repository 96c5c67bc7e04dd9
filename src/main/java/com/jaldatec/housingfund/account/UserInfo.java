/*
 * Serializable user profile holding a uid, a platform, a Channel app id and a list of Account
 * entries. toString lays these out on one line, printing null for unset values and skipping the
 * accounts when the list is null.
 */
package com.jaldatec.housingfund.account;

import java.io.Serializable;
import java.util.List;

public final class UserInfo implements Serializable {
    private String uid;
    private String platform;
    private Channel appId;  
    private List<Account> accounts;
    public final String getUid() {
        return uid;
    }
    public final void setAppId(Channel appId) {
        this.appId = appId;
    }
    public final void setUid(String uid) {
        this.uid = uid;
    }
    public final List<Account> getAccounts() {
        return accounts;
    }    
    public final String toString() {
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("uid = ");
    	buffer.append(this.uid);
    	buffer.append("  appid = ");
    	buffer.append(this.appId);
    	buffer.append("  platform = ");
    	buffer.append(this.platform);    	
    	if(this.accounts != null)
    	{
    		// Each account appends its id and name in list order, for example "  Id = 7 name =
    		// main".
    		for(Account a: this.accounts){
    			buffer.append("  Id = ");
    			buffer.append(a.getId());
    			buffer.append(" name = ");
    			buffer.append(a.getName());
    		}
    	}   	
		return buffer.toString();    	
    }
}
