/*
 * Lists the rows of the constant_temperature table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class ConstantTemperatureDao extends AbstractDao<BaseModel> {
	public ConstantTemperatureDao(Context context) {
		super(context);
		tableName = "constant_temperature";
	}
}
