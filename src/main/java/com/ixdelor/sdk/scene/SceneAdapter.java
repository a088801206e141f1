/*
 * Gives SceneRunner a scene's actions by count and zero-based index.
 */
package com.ixdelor.sdk.scene;

public interface SceneAdapter {
	int getActionCount();

	ActionData getActionData(int i);
}
