/*
 * Checks that the plug-in's two events pass each raised value to their listeners in the order
 * raised, and that a listener that throws does not stop later listeners from being called. The
 * first test uses the plug-in's shared event objects, whose listeners persist between tests; the
 * second builds fresh events so no earlier listener takes part.
 */
package com.ti.uia.autostart.view.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.uia.autostart.view.ASVPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class EventsTest {

	@Test
	void listenersGetEachRaisedValue() {
		List<Object> received = new CopyOnWriteArrayList<>();
		// The cast picks which listener interface the method reference implements, since
		// addListener accepts any EventListener.
		ASVPlugin.doNotShowAgainEvent.addListener((IDoNotShowAgainEventListener) received::add);
		ASVPlugin.reloadPageEvent.addListener((IReloadPageEventListener) received::add);
		ASVPlugin.doNotShowAgainEvent.raise(true);
		ASVPlugin.reloadPageEvent.raise("Title");
		assertEquals(List.of(true, "Title"), received);
	}

	@Test
	void aFailingListenerDoesNotStopTheRest() {
		List<Object> received = new CopyOnWriteArrayList<>();
		DoNotShowAgainEvent doNotShowAgain = new DoNotShowAgainEvent();
		// This listener is added first, so the second one runs only if raise catches the failure
		// and goes on.
		doNotShowAgain.addListener((IDoNotShowAgainEventListener) value -> { throw new IllegalStateException(); });
		doNotShowAgain.addListener((IDoNotShowAgainEventListener) received::add);
		ReloadPageEvent reloadPage = new ReloadPageEvent();
		reloadPage.addListener((IReloadPageEventListener) title -> { throw new IllegalStateException(); });
		reloadPage.addListener((IReloadPageEventListener) received::add);
		doNotShowAgain.raise(false);
		reloadPage.raise("Title");
		assertEquals(List.of(false, "Title"), received);
	}
}
