/*
 * Lists the rows of the device_keys_hxw table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class DeviceKeysHxwDao extends AbstractDao<BaseModel> {
	public DeviceKeysHxwDao(Context context) {
		super(context);
		tableName = "device_keys_hxw";
	}
}
