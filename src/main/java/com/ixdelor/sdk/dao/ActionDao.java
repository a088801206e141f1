/*
 * Lists the rows of the action table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class ActionDao extends AbstractDao<BaseModel> {
	public ActionDao(Context context) {
		super(context);
		tableName = "action";
	}
}
