/*
 * Lists the rows of the reminder table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class ReminderDao extends AbstractDao<BaseModel> {
	public ReminderDao(Context context) {
		super(context);
		tableName = "reminder";
	}
}
