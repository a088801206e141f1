/*
 * Maps integer type codes to data-access objects. getDao switches on the code and builds a new DAO
 * of the matching class around the given Context. It returns that DAO cast to whatever
 * DaoInterface type the caller asks for. The constants are the codes the switch recognises.
 */
package com.ixdelor.sdk.dao;

import android.content.Context;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class DaoFactory {
	/**
	 * Type codes accepted by getDao; they run consecutively from 0x01 to 0x1a, and each selects
	 * exactly one DAO class.
	 */
	public static final int ROOM = 0x01;
	public static final int DEVICE = 0x02;
	public static final int ACTION = 0x03;
	public static final int SCENE = 0x04;
	public static final int SCENE_ACTION = 0x05;
	public static final int GATEWAT = 0x06;
	public static final int IRKEY = 0x07;
	public static final int IRKEY_HXD = 0x08;
	public static final int DEVICE_GROUP = 0x09;
	public static final int RL_DEVICE_GATEWAY = 0x0A;
	public static final int REMINDER = 0x0b;
	public static final int RL_REMINDER_DEVICE = 0x0c;
	public static final int LOCATION_SCENE = 0x0d;
	public static final int LOCATION_SCENE_CONFIG = 0x0e;
	public static final int SCENE_TIMER = 0x0f;
	public static final int CONSTANT_TEMPERATURE = 0x10;
	public static final int NIGHT_HELPER = 0x11;
	public static final int NIGHT_HELPER_ITEM = 0x12;
	public static final int CONSTANT_HUMIDITY = 0x13;
	public static final int CONSTANT_HUMIDITY_DEVICE = 0x14;
	public static final int SMART_LOCK_MAGIC_HELPER = 0x15;
	public static final int SMART_LOCK_MAGIC_HELPER_ITEM = 0x16;
	public static final int PIR_LINKAGE_HELPER = 0x17;
	public static final int PIR_LINKAGE_HELPER_ITEM = 0x18;
	public static final int ENVIRONMENT_LINKAGE = 0x19;
	public static final int SECURITY_LINKAGE = 0x1a;

	public static final int NAME_EXISTS_ERROR = 1;
	public static final int ADDRESS_EXISTS_ERROR = 2;

	/**
	 * Builds a fresh DAO on every call with no caching, so two calls with the same code return
	 * distinct instances. The cast to DaoInterface<T> is unchecked because of erasure: T is
	 * whatever the caller's assignment infers. If the code and T disagree, the error appears later
	 * as a ClassCastException where items are used, not here.
	 */
	public static <T extends BaseModel> DaoInterface<T> getDao(int daoType, Context context) {
		DaoInterface<T> dao = null;
		// A code outside 0x01..0x1a matches no case and leaves dao null, so null is returned and
		// callers must check the result.
		switch (daoType) {
		case ROOM:
			dao = (DaoInterface<T>) new RoomDao(context);
			break;
		case DEVICE:
			dao = (DaoInterface<T>) new DeviceDao(context);
			break;
		case ACTION:
			dao = (DaoInterface<T>) new ActionDao(context);
			break;
		case SCENE:
			dao = (DaoInterface<T>) new SceneDao(context);
			break;
		case SCENE_ACTION:
			dao = (DaoInterface<T>) new SceneActionDao(context);
			break;
		case GATEWAT:
			dao = (DaoInterface<T>) new GatewayDao(context);
			break;
		// IRKEY and IRKEY_HXD select two different key DAO classes, so the caller's code decides
		// which key table is used.
		case IRKEY:
			dao = (DaoInterface<T>) new DeviceKeysDao(context);
			break;
		case IRKEY_HXD:
			dao = (DaoInterface<T>) new DeviceKeysHxwDao(context);
			break;
		case DEVICE_GROUP:
			dao = (DaoInterface<T>) new DeviceGroupDao(context);
			break;
		case RL_DEVICE_GATEWAY:
			dao = (DaoInterface<T>) new RLDeviceGatewayDao(context);
			break;
		case REMINDER:
			dao = (DaoInterface<T>) new ReminderDao(context);
			break;
		// RL_REMINDER_DEVICE is served by ReminderItemDao, not by a class carrying its own name.
		case RL_REMINDER_DEVICE:
			dao = (DaoInterface<T>) new ReminderItemDao(context);
			break;
		case LOCATION_SCENE:
			dao = (DaoInterface<T>) new LocationSceneDao(context);
			break;
		case LOCATION_SCENE_CONFIG:
			dao = (DaoInterface<T>) new LocationSceneConfigDao(context);
			break;
		case SCENE_TIMER:
			dao = (DaoInterface<T>) new SceneTimerDao(context);
			break;
		case CONSTANT_TEMPERATURE:
			dao = (DaoInterface<T>) new ConstantTemperatureDao(context);
			break;
		case NIGHT_HELPER:
			dao = (DaoInterface<T>) new NightHelperDao(context);
			break;
		case NIGHT_HELPER_ITEM:
			dao = (DaoInterface<T>) new NightHelperItemDao(context);
			break;
		case CONSTANT_HUMIDITY:
			dao = (DaoInterface<T>) new ConstantHumidityDao(context);
			break;
		case CONSTANT_HUMIDITY_DEVICE:
			dao = (DaoInterface<T>) new ConstantHumidityDeviceDao(context);
			break;
		case SMART_LOCK_MAGIC_HELPER:
			dao = (DaoInterface<T>) new SmartLockMagicHelperDao(context);
			break;
		case SMART_LOCK_MAGIC_HELPER_ITEM:
			dao = (DaoInterface<T>) new SmartLockMagicHelperItemDao(context);
			break;
		case PIR_LINKAGE_HELPER:
			dao = (DaoInterface<T>) new PirLinkageHelperDao(context);
			break;
		case PIR_LINKAGE_HELPER_ITEM:
			dao = (DaoInterface<T>) new PirLinkageHelperItemDao(context);
			break;
		case ENVIRONMENT_LINKAGE:
			dao = (DaoInterface<T>) new EnvironmentLinkageDao(context);
			break;
		case SECURITY_LINKAGE:
			dao = (DaoInterface<T>) new SecurityLinkageDao(context);
			break;
		}
		return dao;
	}
}
