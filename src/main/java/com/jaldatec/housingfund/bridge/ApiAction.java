/*
 * Events the bridge dispatches to its listeners; fromName maps an action name coming from
 * JavaScript to one of them.
 */
package com.jaldatec.housingfund.bridge;

public enum ApiAction {
	None, GetGjjData, GetGjjDetail, Verification, Action, GetCode, GetCodeUrl, GetPageCfg, GetRegPageCfg, GetRegResult, HttpFunc, JsFuncNotFound;

	/**
	 * Matching ignores case, and some names differ from their constant: "getPage" gives GetPageCfg
	 * and "regAccount" gives GetRegResult. An unknown name gives None, and a null name throws.
	 * Verification, Action and GetCodeUrl are never returned.
	 */
	static ApiAction fromName(String name) {
		ApiAction result = None;
		if (name.compareToIgnoreCase("GetGjjData") == 0) {
			result = GetGjjData;
		} else if (name.compareToIgnoreCase("GetGjjDetail") == 0) {
			result = GetGjjDetail;
		} else if (name.compareToIgnoreCase("HttpFunc") == 0) {
			result = HttpFunc;
		} else if (name.compareToIgnoreCase("JsFuncNotFound") == 0) {
			result = JsFuncNotFound;
		} else if (name.compareToIgnoreCase("getPage") == 0) {
			result = GetPageCfg;
		} else if (name.compareToIgnoreCase("getRegPage") == 0) {
			result = GetRegPageCfg;
		} else if (name.compareToIgnoreCase("getCode") == 0) {
			result = GetCode;
		} else if (name.compareToIgnoreCase("regAccount") == 0) {
			result = GetRegResult;
		}
		return result;
	}
}
