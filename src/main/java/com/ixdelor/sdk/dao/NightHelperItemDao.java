/*
 * Lists the rows of the night_helper_item table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class NightHelperItemDao extends AbstractDao<BaseModel> {
	public NightHelperItemDao(Context context) {
		super(context);
		tableName = "night_helper_item";
	}
}
