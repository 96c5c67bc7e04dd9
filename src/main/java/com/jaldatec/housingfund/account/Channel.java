/*
 * Enumerates channel values None, U51 and XinYongKa, which UserInfo.setAppId stores.
 */
package com.jaldatec.housingfund.account;

public enum Channel {
    None,
    U51,
	XinYongKa
}
