/*
 * What every DAO offers; AbstractDao's initData does nothing and getAll lists rows.
 */
package com.ixdelor.sdk.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

import java.util.List;

public interface DaoInterface<T extends BaseModel> {
	void initData();

	List<T> getAll();
}
