/*
 * Lists the rows of the environment_linkage table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class EnvironmentLinkageDao extends AbstractDao<BaseModel> {
	public EnvironmentLinkageDao(Context context) {
		super(context);
		tableName = "environment_linkage";
	}
}
