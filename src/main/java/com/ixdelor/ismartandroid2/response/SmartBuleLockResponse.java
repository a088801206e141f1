/*
 * Same fields as Status; SmartBuleLock builds it for every reply and failure.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;

public class SmartBuleLockResponse extends Status {
	public SmartBuleLockResponse(JSONObject answer) {
		super(answer);
	}
}
