/*
 * Lists the rows of the location_scene table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class LocationSceneDao extends AbstractDao<BaseModel> {
	public LocationSceneDao(Context context) {
		super(context);
		tableName = "location_scene";
	}
}
