/*
 * Lists the rows of the reminder_item table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class ReminderItemDao extends AbstractDao<BaseModel> {
	public ReminderItemDao(Context context) {
		super(context);
		tableName = "reminder_item";
	}
}
