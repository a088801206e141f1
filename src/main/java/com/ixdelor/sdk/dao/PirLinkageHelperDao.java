/*
 * Lists the rows of the pir_linkage_helper table as id-and-name models.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class PirLinkageHelperDao extends AbstractDao<BaseModel> {
	public PirLinkageHelperDao(Context context) {
		super(context);
		tableName = "pir_linkage_helper";
	}
}
