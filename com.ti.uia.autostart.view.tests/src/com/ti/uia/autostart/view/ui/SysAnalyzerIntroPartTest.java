/*
 * Drives the welcome view in the live workbench. Each test opens the view with showView and hides
 * it afterwards, while a listener on the do-not-show-again event records every raised value. Page
 * loads, raised events and closing may finish later on the UI thread, so the tests pump the
 * display's event loop through waitFor until the expected state appears, and fail after 20
 * seconds. Widgets are found by walking the shell's control tree: first the Browser, then the
 * first Button beside it, which is the check box.
 */
package com.ti.uia.autostart.view.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.uia.autostart.view.ASVPlugin;
import com.ti.uia.autostart.view.events.IDoNotShowAgainEventListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SysAnalyzerIntroPartTest {

	private static final String VIEW_ID = "com.ti.uia.autostart.view.ui.SysAnalyzerIntroPart";

	/**
	 * This is resolved when the test instance is created, so the tests must run on the UI thread
	 * with a workbench window open.
	 */
	private final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	private final List<Boolean> raised = new CopyOnWriteArrayList<>();
	private SysAnalyzerIntroPart view;

	@BeforeEach
	void openView() throws PartInitException {
		// JUnit creates a new instance for each test, so raised starts empty, but the shared event
		// keeps the listeners of earlier tests.
		ASVPlugin.doNotShowAgainEvent.addListener((IDoNotShowAgainEventListener) raised::add);
		view = (SysAnalyzerIntroPart) page.showView(VIEW_ID);
	}

	@AfterEach
	void closeView() {
		page.hideView(view);
	}

	/** Runs the UI thread's event loop until the condition holds. */
	private static void waitFor(BooleanSupplier condition) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			// readAndDispatch returns false when no event is pending; sleeping then waits for the
			// next event instead of spinning.
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	private static Browser browserIn(Composite composite) {
		for (Control child : composite.getChildren()) {
			// The search is depth-first: a nested Composite is searched before later siblings, and
			// the first Browser found is returned.
			Browser found = child instanceof Browser ? (Browser) child
					: child instanceof Composite ? browserIn((Composite) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private Browser browser() {
		return browserIn(view.getSite().getShell());
	}

	private Button checkBox() {
		for (Control sibling : browser().getParent().getChildren()) {
			if (sibling instanceof Button) {
				return (Button) sibling;
			}
		}
		return null;
	}

	@Test
	void viewShowsTheCheckBoxAndTheDefaultPage() {
		assertEquals("Do not show this again.", checkBox().getText());
		// With the default page, no Label should sit beside the browser.
		assertTrue(Arrays.stream(browser().getParent().getChildren()).noneMatch(Label.class::isInstance));
		waitFor(() -> browser().getUrl().endsWith("/html/SystemAnalyzerAutoStart.html"));
	}

	@Test
	void checkBoxSavesAndRaisesTheChoiceAndOpeningResetsIt() throws PartInitException {
		checkBox().setSelection(true);
		// In SWT, setSelection fires no event, so the Selection listeners are called by hand.
		checkBox().notifyListeners(SWT.Selection, null);
		waitFor(() -> raised.contains(true));
		assertTrue(view.isDoNotShowAgainSet());
		page.hideView(view);
		raised.clear();
		view = (SysAnalyzerIntroPart) page.showView(VIEW_ID);
		// Reopening the view raises false, so the saved choice is cleared each time the view
		// opens.
		waitFor(() -> raised.contains(false));
		assertFalse(view.isDoNotShowAgainSet());
		assertFalse(checkBox().getSelection());
	}

	@Test
	void refreshViewLoadsTheCustomPageAndSetsTheTitle(@TempDir File dir) throws IOException {
		File custom = new File(dir, "custom.html");
		Files.writeString(custom.toPath(), "<html><body>Custom page</body></html>");
		// The file name is reset to empty in finally so later tests see the default page.
		ASVPlugin.setCustomHtmlFileName(custom.getPath());
		try {
			ASVPlugin.refreshView("Title");
			waitFor(() -> browser().getUrl().endsWith("/custom.html") && view.getPartName().equals("Title"));
			// An empty title makes the view fall back to its default name.
			ASVPlugin.refreshView("");
			waitFor(() -> view.getPartName().equals("System Analyzer Welcome"));
		} finally {
			ASVPlugin.setCustomHtmlFileName("");
		}
	}

	@Test
	void closeViewHidesTheViewFromAnyThread() throws Exception {
		// closeView is called from a non-UI thread. join only waits for that call, so the view's
		// removal is then awaited through the event loop.
		Thread closer = new Thread(() -> ASVPlugin.closeView());
		closer.start();
		closer.join();
		waitFor(() -> page.findView(VIEW_ID) == null);
		// The view is reopened so the overload that takes a given view can be tested the same way.
		view = (SysAnalyzerIntroPart) page.showView(VIEW_ID);
		final SysAnalyzerIntroPart shown = view;
		closer = new Thread(() -> ASVPlugin.closeView(shown));
		closer.start();
		closer.join();
		waitFor(() -> page.findView(VIEW_ID) == null);
	}
}
