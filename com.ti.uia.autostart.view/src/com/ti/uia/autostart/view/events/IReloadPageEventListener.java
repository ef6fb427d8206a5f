/*
 * Callback for receivers of page reload requests, given the new page title.
 */
package com.ti.uia.autostart.view.events;

import java.util.EventListener;

public interface IReloadPageEventListener extends EventListener {
	void onReloadPageEvent(String newPageTitle);
}
