/*
 * Receives an ActionData each time that action's send state changes.
 */
package com.ixdelor.sdk.scene;

public interface ActionListener {
	void onActionStateChange(ActionData data);
}
