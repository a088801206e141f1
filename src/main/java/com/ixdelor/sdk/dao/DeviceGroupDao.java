/*
 * Lists the rows of the device_group table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class DeviceGroupDao extends AbstractDao<BaseModel> {
	public DeviceGroupDao(Context context) {
		super(context);
		tableName = "device_group";
	}
}
