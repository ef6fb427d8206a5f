package com.ti.uia.transport.jtag.events;

import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the plug-in's events: keeps the listeners that each subclass's raise() calls in turn.
 * Listeners may be added from any thread, also while an event is being raised.
 */
public class EventBaseClass {

	protected List<EventListener> listOfEventListeners = new CopyOnWriteArrayList<EventListener>();

	/**
	 * @param owner -- the object that raises the event; no caller reads it back, so it is not kept.
	 */
	public EventBaseClass(Object owner) {
	}

	public void addListener(EventListener listener) {
		listOfEventListeners.add(listener);
	}

	public void removeListener(EventListener listener) {
		listOfEventListeners.remove(listener);
	}
}
