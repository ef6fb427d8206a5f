/*
 * Delivers a new page title to each registered listener in list order, with no tracing before
 * dispatch.
 */
package com.ti.uia.autostart.view.events;

import com.ti.uia.autostart.view.ASVTrace;
import com.ti.uia.transport.jtag.IDisposable;
import com.ti.uia.transport.jtag.events.EventBaseClass;

import java.util.EventListener;

public class ReloadPageEvent extends EventBaseClass implements IDisposable {

	public ReloadPageEvent() {
		super(null);
	}

	public void raise(String newPageTitle) {	
		
		for (int index = 0; index < listOfEventListeners.size(); index++) {
			EventListener hdlr = listOfEventListeners.get(index);
			if (hdlr != null) {
				// A failing or mismatched listener is logged only when error tracing is on, and
				// dispatch goes on with the next one.
				try {
						
						((IReloadPageEventListener)hdlr).onReloadPageEvent(newPageTitle);
					
					
				} catch (Exception e) {

					if (ASVTrace.IsTraceErrorsEnabled) {
						ASVTrace.logException(
								"IReloadPageEventListener exception",
								"ReloadPageEvent.raise", e, null);
					}
				}
			}
		}
	}
}
