/*
 * Exercises ASVTrace's static switches by pointing its output writer at a temporary file and
 * reading back what was written. Each test sets a minimum level and flags, logs, then compares the
 * text. The AfterEach resets every static field the tests change, because that state is global and
 * shared with the running plug-in. The expected text shows the formats: a dashed separator line
 * before an entry, an upper-case prefix for errors, warnings, transactions and events, and a bare
 * "source: message" for info, verbose and lifecycle entries.
 */
package com.ti.uia.autostart.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.uia.autostart.view.enums.EnumTraceLevel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ASVTraceTest {

	@TempDir
	File dir;
	private File traceFile;

	@BeforeEach
	void traceToFile() throws IOException {
		traceFile = new File(dir, "trace.txt");
		// Replaces the writer that ASVTrace writes to; the AfterEach closes it and sets it back to
		// null.
		ASVTrace.logFileOutputStream = new FileWriter(traceFile);
	}

	@AfterEach
	void traceOff() throws IOException {
		ASVTrace.logFileOutputStream.close();
		ASVTrace.logFileOutputStream = null;
		// Without this reset, a level or halt flag set in one test would carry over into later
		// tests and into the plug-in. Output to the window goes back to true because the halt test
		// turns it off.
		ASVTrace.setMinTraceLevel(EnumTraceLevel.NONE);
		ASVTrace.IsTraceObjectLifecycleEnabled = false;
		ASVTrace.IsTraceSentToErrorLog = false;
		ASVTrace.IsTimestampEnabled = false;
		ASVTrace.IsHaltTraceOnError = false;
		ASVTrace.IsHaltTraceOnWarning = false;
		ASVTrace.IsTraceSentToOutputWindow = true;
	}

	private String traced() throws IOException {
		// FileWriter buffers its output, so without a flush the file could lag behind what was
		// logged.
		ASVTrace.logFileOutputStream.flush();
		return Files.readString(traceFile.toPath());
	}

	@Test
	void everyLevelIsTracedWhenEnabled() throws IOException {
		ASVTrace.setMinTraceLevel(EnumTraceLevel.VERBOSE);
		ASVTrace.IsTraceObjectLifecycleEnabled = true;
		ASVTrace.logError("an error", "test", null);
		ASVTrace.logException("an exception", "test", new IOException("cause"), null);
		ASVTrace.logWarning("a warning", "test", null);
		ASVTrace.logTransaction("a transaction", "test", null);
		ASVTrace.logEvent("an event", "test", null);
		ASVTrace.logInfo("some info", "test", null);
		ASVTrace.logVerbose("verbose", "test", null);
		ASVTrace.logLifecycle("opened", "test", null);
		String text = traced();
		// Info, verbose and lifecycle lines have no prefix, so they are matched with newlines on
		// both sides to pin them to whole lines. The exception's cause message is written apart
		// from the caller's message.
		for (String line : new String[] { "ASVTRACE ERROR: test: an error", "ASVTRACE Exception: cause",
				"test: an exception", "ASVTRACE WARNING: test: a warning", "ASVTRACE TRANSACTION: test: a transaction",
				"ASVTRACE EVENT: test: an event", "\ntest: some info\n", "\ntest: verbose\n", "\ntest: opened\n" }) {
			assertTrue(text.contains(line), line);
		}
	}

	@Test
	void minLevelTurnsOnThatLevelAndTheMoreSevereOnes() throws IOException {
		ASVTrace.setMinTraceLevel(EnumTraceLevel.EVENTS);
		assertTrue(ASVTrace.IsTraceEventsEnabled && ASVTrace.IsTraceTransactionsEnabled
				&& ASVTrace.IsTraceWarningsEnabled && ASVTrace.IsTraceErrorsEnabled);
		assertFalse(ASVTrace.IsTraceInfoEnabled || ASVTrace.IsTraceVerboseEnabled);
		ASVTrace.logInfo("hidden", "test", null);
		ASVTrace.logEvent("shown", "test", null);
		// The exact match proves that the hidden info entry wrote nothing, not even its separator.
		assertEquals("-------------------------------------------------------------------\nASVTRACE EVENT: test: shown\n", traced());
		ASVTrace.setMinTraceLevel(EnumTraceLevel.NONE);
		// NONE turns off every level, so the combined check reports tracing as off.
		assertFalse(ASVTrace.IsTracingEnabled());
	}

	@Test
	void haltingStopsConsoleOutputAndTimestampsLeadEachLine() throws IOException {
		ASVTrace.setMinTraceLevel(EnumTraceLevel.WARNINGS);
		ASVTrace.IsHaltTraceOnWarning = true;
		ASVTrace.IsTimestampEnabled = true;
		ASVTrace.logWarning("a warning", "test", null);
		// Logging a warning while halt-on-warning is set turns console output off as a side
		// effect.
		assertFalse(ASVTrace.IsTraceSentToOutputWindow);
		// With timestamps on, each line, the separator included, starts with two millisecond
		// values, for example "-5 ms; 12 ms :"; the first value may be negative.
		assertTrue(traced().matches("(?s)-?\\d+ ms; \\d+ ms :-+\n.*ms :test: a warning\n"), traced());
	}

	@Test
	void fromIntRejectsAnUnknownLevel() {
		// 7 maps to OBJECT_LIFECYCLE, the highest value accepted; 8 is out of range and throws
		// instead of returning null.
		assertEquals(EnumTraceLevel.OBJECT_LIFECYCLE, EnumTraceLevel.fromInt(7));
		assertThrows(IndexOutOfBoundsException.class, () -> EnumTraceLevel.fromInt(8));
	}

	@Test
	void errorReachesThePlugInsLog() {
		// The list is thread-safe because log listeners may be called from another thread.
		List<IStatus> logged = new CopyOnWriteArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		ILog log = ASVPlugin.getDefault().getLog();
		log.addLogListener(listener);
		try {
			ASVTrace.setMinTraceLevel(EnumTraceLevel.ERRORS);
			ASVTrace.IsTraceSentToErrorLog = true;
			ASVTrace.logError("to the error log", "test", null);
		} finally {
			log.removeLogListener(listener);
		}
		// The log can hold other entries, so the status is picked out by its message, which
		// ASVTrace builds as source, colon, message.
		IStatus status = logged.stream().filter(s -> s.getMessage().equals("test: to the error log")).findFirst().get();
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(ASVPlugin.PLUGIN_ID, status.getPlugin());
	}
}
