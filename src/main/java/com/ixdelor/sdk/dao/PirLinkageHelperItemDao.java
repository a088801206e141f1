/*
 * Lists the rows of the pir_linkage_helper_item table as id-and-name models in id order.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class PirLinkageHelperItemDao extends AbstractDao<BaseModel> {
	public PirLinkageHelperItemDao(Context context) {
		super(context);
		tableName = "pir_linkage_helper_item";
	}
}
