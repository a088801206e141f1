/*
 * Lists the rows of the night_helper table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class NightHelperDao extends AbstractDao<BaseModel> {
	public NightHelperDao(Context context) {
		super(context);
		tableName = "night_helper";
	}
}
