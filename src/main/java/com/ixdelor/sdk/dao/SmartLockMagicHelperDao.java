/*
 * Lists the rows of the smart_lock_magic_helper table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class SmartLockMagicHelperDao extends AbstractDao<BaseModel> {
	public SmartLockMagicHelperDao(Context context) {
		super(context);
		tableName = "smart_lock_magic_helper";
	}
}
