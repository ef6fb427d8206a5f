/*
 * Callback for receivers of do-not-show-again changes, given the new flag.
 */
package com.ti.uia.autostart.view.events;

import java.util.EventListener;

public interface IDoNotShowAgainEventListener extends EventListener {
	void onDoNotShowAgainChangedEvent(boolean isDoNotShowAgainSet);
}
