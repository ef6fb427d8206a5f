/*
 * Broadcasts a change of the do-not-show-again flag to each registered listener in list order,
 * first logging the new value when info tracing is on.
 */
package com.ti.uia.autostart.view.events;

import com.ti.uia.autostart.view.ASVTrace;
import com.ti.uia.transport.jtag.IDisposable;
import com.ti.uia.transport.jtag.events.EventBaseClass;

import java.util.EventListener;

public class DoNotShowAgainEvent extends EventBaseClass implements IDisposable {

	public DoNotShowAgainEvent() {
		super(null);
	}	
	
	public void raise(boolean isDoNotShowAgainSet) {	
		
		if (ASVTrace.IsTraceInfoEnabled) {
	        	ASVTrace.logInfo("isDoNotShowAgainSet = " + Boolean.toString(isDoNotShowAgainSet), "DoNotShowAgainEvent.raise", null);
		}
		// The list size is re-read on each pass, and null entries are skipped.
		for (int index = 0; index < listOfEventListeners.size(); index++) {
			EventListener hdlr = listOfEventListeners.get(index);
			if (hdlr != null) {
				// The cast sits inside the try, so a listener that is not an
				// IDoNotShowAgainEventListener, or one that throws, is only logged and the
				// remaining listeners still run.
				try {
						
						((IDoNotShowAgainEventListener)hdlr).onDoNotShowAgainChangedEvent(isDoNotShowAgainSet);
					
					
				} catch (Exception e) {

					if (ASVTrace.IsTraceErrorsEnabled) {
						ASVTrace.logException(
								"IDoNotChangedEventListener exception",
								"DoNotShowAgainEvent.raise", e, null);
					}
				}
			}
		}
	}
}
