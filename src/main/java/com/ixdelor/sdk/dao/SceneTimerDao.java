/*
 * Lists the rows of the scene_timer table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class SceneTimerDao extends AbstractDao<BaseModel> {
	public SceneTimerDao(Context context) {
		super(context);
		tableName = "scene_timer";
	}
}
