/*
 * Lists the rows of the location_scene_config table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class LocationSceneConfigDao extends AbstractDao<BaseModel> {
	public LocationSceneConfigDao(Context context) {
		super(context);
		tableName = "location_scene_config";
	}
}
