/*
 * Lists the rows of the constant_humidity_device table as id-and-name models in id order.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class ConstantHumidityDeviceDao extends AbstractDao<BaseModel> {
	public ConstantHumidityDeviceDao(Context context) {
		super(context);
		tableName = "constant_humidity_device";
	}
}
