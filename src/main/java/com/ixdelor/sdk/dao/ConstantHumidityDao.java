/*
 * Lists the rows of the constant_humidity table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class ConstantHumidityDao extends AbstractDao<BaseModel> {
	public ConstantHumidityDao(Context context) {
		super(context);
		tableName = "constant_humidity";
	}
}
