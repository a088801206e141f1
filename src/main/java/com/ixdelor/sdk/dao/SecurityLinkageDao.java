/*
 * Lists the rows of the security_linkage table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class SecurityLinkageDao extends AbstractDao<BaseModel> {
	public SecurityLinkageDao(Context context) {
		super(context);
		tableName = "security_linkage";
	}
}
