/*
 * Reads the scene table, overriding parseItem so each row becomes a SceneInfo instead of a plain
 * BaseModel.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;
import android.database.Cursor;

import com.ixdelor.ismartandroid2.model.SceneInfo;

public class SceneDao extends AbstractDao<SceneInfo> {
	public SceneDao(Context context) {
		super(context);
		tableName = "scene";
	}

	@Override
	public SceneInfo parseItem(Cursor cursor) {
		return fill(new SceneInfo(), cursor);
	}
}
