/*
 * Lists the rows of the rl_device_gateway table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class RLDeviceGatewayDao extends AbstractDao<BaseModel> {
	public RLDeviceGatewayDao(Context context) {
		super(context);
		tableName = "rl_device_gateway";
	}
}
