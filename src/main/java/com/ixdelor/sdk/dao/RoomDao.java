/*
 * Lists the rows of the room table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class RoomDao extends AbstractDao<BaseModel> {
	public RoomDao(Context context) {
		super(context);
		tableName = "room";
	}
}
