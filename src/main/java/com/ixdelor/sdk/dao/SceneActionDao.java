/*
 * Lists the rows of the scene_action table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class SceneActionDao extends AbstractDao<BaseModel> {
	public SceneActionDao(Context context) {
		super(context);
		tableName = "scene_action";
	}
}
