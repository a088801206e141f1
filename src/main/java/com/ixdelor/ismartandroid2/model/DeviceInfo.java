/*
 * Adds nothing to BaseModel; Device extends it for id and name.
 */
package com.ixdelor.ismartandroid2.model;

public class DeviceInfo extends BaseModel {
}
