package com.ti.uia.autostart.view;

import com.ti.uia.autostart.view.enums.EnumTraceLevel;

import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/*****************************************************************************************************************
 * ASVTrace Class
 *****************************************************************************************************************/
public class ASVTrace {

	/**
	 * Global static trace switches with no synchronization. Console output is on by default, but
	 * every trace level starts off, so nothing is logged until a level is enabled.
	 */
	public static boolean IsTraceSentToOutputWindow = true;
	public static boolean IsTraceSentToErrorLog = false;
	public static boolean IsTimestampEnabled = false;
	public static boolean IsTargetNameEnabled = false;
	public static boolean IsTraceSettingsSetByXmlFile = false;
	public static boolean IsHaltTraceOnError = false;
	public static boolean IsHaltTraceOnWarning = false;
	public static boolean IsTraceErrorsEnabled = false;
	public static boolean IsTraceWarningsEnabled = false;
	public static boolean IsTraceTransactionsEnabled = false;
	public static boolean IsTraceEventsEnabled = false;
	public static boolean IsTraceInfoEnabled = false;
	public static boolean IsTraceVerboseEnabled = false;
	public static boolean IsTraceObjectLifecycleEnabled = false;
	public static long verboseTraceMaxAdrs = 14690372;
	public static long verboseTraceMinAdrs = 14690368;
	/**
	 * Reference point for the timestamp delta. The first delta equals the full timestamp, because
	 * this starts at 0.
	 */
	public static int prevTimeInMs = 0;
	public static String LogFileName = "";
	public static FileWriter logFileOutputStream = null;

	private static ILog PluginLog = null;

	public static void setLog(ILog value)
	{
		PluginLog = value;
	}

	public static boolean IsTracingEnabled()
	{
		/**
		 * Returns true if any trace level is enabled.
		 */
		boolean result = (IsTraceErrorsEnabled | IsTraceWarningsEnabled | IsTraceInfoEnabled | IsTraceVerboseEnabled | IsTraceObjectLifecycleEnabled);
		return(result);
	}

	private static boolean isTraceOptionEnabled(EnumTraceLevel traceLevel)
	{
		boolean result = false;
		// NONE, and any level not listed, maps to false, so messages at that level are dropped.
		switch(traceLevel)
		{
			case ERRORS:				result = IsTraceErrorsEnabled; break;
			case WARNINGS:				result = IsTraceWarningsEnabled; break;
			case TRANSACTIONS:			result = IsTraceTransactionsEnabled; break;
			case EVENTS:				result = IsTraceEventsEnabled; break;
			case INFO:					result = IsTraceInfoEnabled; break;
			case VERBOSE:				result = IsTraceVerboseEnabled; break;
			case OBJECT_LIFECYCLE:		result = IsTraceObjectLifecycleEnabled; break;
		default:
			break;
		}
		return(result);
	}



	/**
	 * Exactly one block matches the given level. It turns on that level and every more severe one,
	 * and turns the rest off. For example, EVENTS enables events, transactions, warnings and
	 * errors, and disables info and verbose. The object-lifecycle flag is never changed here.
	 */
	public static void setMinTraceLevel(EnumTraceLevel traceLevel)
	{
		if (traceLevel.compareTo(EnumTraceLevel.VERBOSE) == 0)
		{
			IsTraceVerboseEnabled = true;
			IsTraceInfoEnabled = true;
			IsTraceEventsEnabled = true;
			IsTraceTransactionsEnabled = true;
			IsTraceWarningsEnabled = true;
			IsTraceErrorsEnabled = true;
		}
		if (traceLevel.compareTo(EnumTraceLevel.INFO) == 0)
		{
			IsTraceVerboseEnabled = false;
			IsTraceInfoEnabled = true;
			IsTraceEventsEnabled = true;
			IsTraceTransactionsEnabled = true;
			IsTraceWarningsEnabled = true;
			IsTraceErrorsEnabled = true;
		}
		if (traceLevel.compareTo(EnumTraceLevel.EVENTS) == 0)
		{
			IsTraceVerboseEnabled = false;
			IsTraceInfoEnabled = false;
			IsTraceEventsEnabled = true;
			IsTraceTransactionsEnabled = true;
			IsTraceWarningsEnabled = true;
			IsTraceErrorsEnabled = true;
		}
		if (traceLevel.compareTo(EnumTraceLevel.TRANSACTIONS) == 0)
		{
			IsTraceVerboseEnabled = false;
			IsTraceInfoEnabled = false;
			IsTraceEventsEnabled = false;
			IsTraceTransactionsEnabled = true;
			IsTraceWarningsEnabled = true;
			IsTraceErrorsEnabled = true;
		}
		if (traceLevel.compareTo(EnumTraceLevel.WARNINGS) == 0)
		{
			IsTraceVerboseEnabled = false;
			IsTraceInfoEnabled = false;
			IsTraceEventsEnabled = false;
			IsTraceTransactionsEnabled = false;
			IsTraceWarningsEnabled = true;
			IsTraceErrorsEnabled = true;
		}
		if (traceLevel.compareTo(EnumTraceLevel.ERRORS) == 0)
		{
			IsTraceVerboseEnabled = false;
			IsTraceInfoEnabled = false;
			IsTraceEventsEnabled = false;
			IsTraceTransactionsEnabled = false;
			IsTraceWarningsEnabled = false;
			IsTraceErrorsEnabled = true;
		}
		if (traceLevel.compareTo(EnumTraceLevel.NONE) == 0)
		{
			IsTraceVerboseEnabled = false;
			IsTraceInfoEnabled = false;
			IsTraceEventsEnabled = false;
			IsTraceTransactionsEnabled = false;
			IsTraceWarningsEnabled = false;
			IsTraceErrorsEnabled = false;
		}
	}

	public static void logException(String strMessage, String strSenderName, Exception ex, Object targetInfo)
	{
		/**
		 * This function logs an exception.
		 * @param strMessage is the message of the exception.
		 * @param strSenderName is the name of the function logging the error
		 * @param optional exception object specified by Exception ex
		 * @param targetInfo is currently unused.
		 */
		String strTargetDescription = "";
		// log() returns early if errors are disabled, but the halt check below still runs.
		log(true, EnumTraceLevel.ERRORS, true, strMessage, strSenderName, ex, strTargetDescription);
		// Once an error is logged, console output stops for all later messages. File and error-log
		// output continue.
		if (IsHaltTraceOnError)
			IsTraceSentToOutputWindow = false;
	}

	public static void logError(String strMessage, String strSenderName, Object targetInfo)
	{
		/**
		 * This function logs an error.
		 * @param strMessage is the message of the error.
		 * @param strSenderName is the name of the function logging the error
		 * @param targetInfo is currently unused.
		 */
		String strTargetDescription = "";
		log(true, EnumTraceLevel.ERRORS, true, strMessage, strSenderName, null, strTargetDescription);
		if (IsHaltTraceOnError)
			IsTraceSentToOutputWindow = false;
	}


	


	public static void logWarning(String strMessage, String strSenderName, Object targetInfo)
	{
		/**
		 * This function logs a warning.
		 * @param strMessage is the message of the warning.
		 * @param strSenderName is the name of the function logging the warning
		 * @param targetInfo is currently unused.
		 */
		String strTargetDescription = "";
		log(false, EnumTraceLevel.WARNINGS, true, strMessage, strSenderName, null, strTargetDescription);
		if (IsHaltTraceOnWarning)
			IsTraceSentToOutputWindow = false;
	}

	public static void logTransaction(String strMessage, String strSenderName, Object targetInfo)
	{
		/**
		 * This function logs a transaction.
		 * @param strMessage is the message of the transaction.
		 * @param strSenderName is the name of the function logging the transaction
		 * @param targetInfo is currently unused.
		 */
		String strTargetDescription = "";
		log(false, EnumTraceLevel.TRANSACTIONS, true, strMessage, strSenderName, null, strTargetDescription);
	}

	public static void logEvent(String strMessage, String strSenderName, Object targetInfo)
	{
		/**
		 * This function logs an event.
		 * @param strMessage is the message of the event.
		 * @param strSenderName is the name of the function logging the event
		 * @param targetInfo is currently unused.
		 */
		String strTargetDescription = "";
		log(false, EnumTraceLevel.EVENTS, true, strMessage, strSenderName, null, strTargetDescription);
	}

	public static void logInfo(String strMessage, String strSenderName, Object targetInfo)
	{
		/**
		 * This function logs an info message.
		 * @param strMessage is the message of the info message.
		 * @param strSenderName is the name of the function logging the message
		 * @param targetInfo is currently unused.
		 */
		String strTargetDescription = "";
		// Info, verbose and lifecycle messages get no dash line before them.
		log(false, EnumTraceLevel.INFO, false, strMessage, strSenderName, null, strTargetDescription);
	}

	public static void logVerbose(String strMessage, String strSenderName, Object targetInfo)
	{
		/**
		 * This function logs a verbose message.
		 * @param strMessage is the message of the Verbose message.
		 * @param strSenderName is the name of the function logging the message
		 * @param targetInfo is currently unused.
		 */
		String strTargetDescription = "";
		log(false, EnumTraceLevel.VERBOSE, false, strMessage, strSenderName, null, strTargetDescription);
	}

	public static void logLifecycle(String strMessage, String strSenderName, Object targetInfo)
	{
		/**
		 * This function logs an object being opened or closed.
		 * @param strMessage is the message describing the open or close action.
		 * @param strSenderName is the name of the function logging the message
		 * @param targetInfo is currently unused.
		 */
		String strTargetDescription = "";
		log(false,EnumTraceLevel.OBJECT_LIFECYCLE, false, strMessage, strSenderName, null, strTargetDescription);
	}

	public static void drawLineOfDashes()
	{
		System.out.println("-------------------------------------------------------------------");
	}



	protected static void log(boolean raiseAssert, EnumTraceLevel traceLevel, boolean drawLineOfDashes, String strMessage, String strSenderName, Exception ex, String strTargetDescription)
	{
		if (!isTraceOptionEnabled(traceLevel))
			return;

		String strTargetName = "";
		// strTargetDescription must not be null; every caller here passes "".
		if (strTargetDescription.length() > 0)
			strTargetName = "[" + strTargetDescription + "] ";

		// With JVM assertions enabled (-ea) this throws AssertionError before anything is logged.
		// Without them, both asserts do nothing.
		if (raiseAssert)
		{
			assert(false);
		}

		if (drawLineOfDashes)
			logString("-------------------------------------------------------------------\n");

		logString(traceLevel, strTargetName, strSenderName, strMessage, ex);

		if (raiseAssert)
			assert(false) : strMessage;
	}




	public static void logString(String str)
	{
		String strEvent = "";
		if (IsTimestampEnabled)
		{
			int timeInMs;
			// Masking to 31 bits keeps the cast int non-negative. The value wraps every 2147483647
			// ms, about 24.8 days, and the delta is negative across a wrap.
			timeInMs = (int)(0x7FFFFFFF & System.currentTimeMillis());
			int deltaTime = timeInMs - prevTimeInMs;
			prevTimeInMs = timeInMs;
			strEvent = Integer.toString(deltaTime) + " ms; " +
					   Integer.toString(timeInMs) + " ms :";
		}

		strEvent = strEvent + str;

		// Console and file output are independent; either, both or neither may happen.
		if (IsTraceSentToOutputWindow)
		{
			System.out.print(strEvent);
		}
		// The writer is only written to here, never flushed or closed. Whoever sets
		// logFileOutputStream owns it.
		if (logFileOutputStream != null)
		{
			try
			{
				logFileOutputStream.write(strEvent);
			}
			catch (IOException e)
			{
		    	System.out.print("Exception writing to log output file:" + e.getMessage() + "\n");
		    	e.printStackTrace();
			}
		}
    }


	public static void logString(EnumTraceLevel traceLevel, String strTargetName, String strSenderName, String str, Exception ex)
	{
		if (!isTraceOptionEnabled(traceLevel))
			return;

		// Info, verbose and lifecycle keep 0, which is IStatus.OK, in the error log, and get no
		// text prefix.
		int logTraceLevel = 0;

		String strEvent = "";
		strEvent = strEvent + strTargetName;

		// logString sender name and message
		strEvent = strEvent + strSenderName + ": " + str;

		switch(traceLevel)
		{
		case ERRORS:
			logString("---ASVTRACE ERROR-----" + strTargetName + "------------------------------------------------------\n");
			// The prefix is written without a newline, so the message written last ends up on the
			// same line.
			logString("ASVTRACE ERROR: ");
			logTraceLevel = IStatus.ERROR;
			break;
		case WARNINGS:				logString("ASVTRACE WARNING: "); logTraceLevel = IStatus.WARNING; break;
		case TRANSACTIONS:			logString("ASVTRACE TRANSACTION: "); logTraceLevel = IStatus.INFO; break;
		case EVENTS:				logString("ASVTRACE EVENT: "); logTraceLevel = IStatus.INFO; break;
		default:
			break;
		}

		// logString exception
		if (ex != null)
		{
			logString("ASVTRACE Exception: " + ex.getMessage() + "\n");
			// The stack trace always goes to System.err, whatever the console and file settings
			// are.
			ex.printStackTrace();
		}

		// send output to error log
		if (IsTraceSentToErrorLog)
		{
			// The error log entry gets the message without the prefix, and only after setLog() has
			// supplied a log.
			if (PluginLog != null)
			{
				IStatus status = new Status(logTraceLevel, ASVPlugin.PLUGIN_ID, 0, strEvent, ex);
				PluginLog.log(status);
			}
		}
		// The message is written after the prefix and exception text, and ends the line.
		logString(strEvent + "\n");
	}

	public static void refreshTraceSettings()
	{
	}
}
