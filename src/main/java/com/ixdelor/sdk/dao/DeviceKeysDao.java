/*
 * Lists the rows of the device_keys table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class DeviceKeysDao extends AbstractDao<BaseModel> {
	public DeviceKeysDao(Context context) {
		super(context);
		tableName = "device_keys";
	}
}
