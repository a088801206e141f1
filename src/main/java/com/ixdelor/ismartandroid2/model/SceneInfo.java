/*
 * A scene's id and name, the row type SceneDao reads from scene.
 */
package com.ixdelor.ismartandroid2.model;

public class SceneInfo extends BaseModel {
}
