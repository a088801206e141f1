/*
 * Lists the rows of the gateway table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class GatewayDao extends AbstractDao<BaseModel> {
	public GatewayDao(Context context) {
		super(context);
		tableName = "gateway";
	}
}
