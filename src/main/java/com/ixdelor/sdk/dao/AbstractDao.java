/*
 * Reads whole tables of the shared SDK database as lists of models. Each subclass only names its
 * table. getAll queries that table ordered by id and turns rows into models through parseItem,
 * which subclasses with a richer model type override.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/** A DAO over one table of the SDK's database; subclasses set tableName in their constructor. */
public abstract class AbstractDao<T extends BaseModel> implements DaoInterface<T> {
	protected String tableName;
	protected final SQLiteDatabase db;

	public AbstractDao(Context context) {
		// tableName is still null here; the DAO is usable only after the subclass constructor has
		// set it.
		db = SdkDatabase.open(context);
	}

	@Override
	public void initData() {
	}

	/** Reads id and name of the cursor's row into a BaseModel. */
	@SuppressWarnings("unchecked")
	public T parseItem(Cursor cursor) {
		return fill((T) new BaseModel(), cursor);
	}

	protected T fill(T item, Cursor cursor) {
		// getColumnIndexOrThrow throws if the table lacks an id or name column.
		item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		return item;
	}

	@Override
	public List<T> getAll() {
		List<T> items = new ArrayList<>();
		try (Cursor cursor = db.query(tableName, null, null, null, null, null, "id")) {
			while (cursor.moveToNext())
				items.add(parseItem(cursor));
		}
		return items;
	}
}
