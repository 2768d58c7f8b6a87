package com.zalvonex.files;

import com.zalvonex.files.configuration.Configuration;

/**
 * Logger class
 */
public final class Log
{
	// Maximum stack trace depth
	private static final int STACKTRACE_MAXDEPTH = 40;

	/**
	 * Hidden constuctor
	 */
	private Log()
	{
	}

	/**
	 * Log an info message
	 * @param message Message
	 */
	public static void info(String message)
	{
		// Every level, errors included, is dropped unless Configuration.debug() is true.
		if (Configuration.debug())
		{
			message = processMessage(message);
			android.util.Log.i(getCaller(), message);
		}
	}

	/**
	 * Log an info message and an exception
	 * @param message Message
	 * @param throwable Throwable
	 */
	public static void info(String message, Throwable throwable)
	{
		if (Configuration.debug())
		{
			message = processMessage(message);
			// A null message still gets the trace here, so only the trace is logged.
			message = message + getStackTrace(throwable);
			android.util.Log.i(getCaller(), message);
		}
	}

	/**
	 * Log an info message with a single argument
	 * @param format Format
	 * @param arg1 Argument
	 */
	public static void info(String format, Object arg1)
	{
		if (Configuration.debug())
		{
			// String.format runs only inside the debug check, so a disabled log does no
			// formatting.
			String message = String.format(format, arg1);
			message = processMessage(message);
			android.util.Log.i(getCaller(), message);
		}
	}

	/**
	 * Log an info message with a single argument and a throwable
	 * @param format Format
	 * @param arg1 Argument
	 * @param throwable Throwable
	 */
	public static void info(String format, Object arg1, Throwable throwable)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1);
			message = processMessage(message, throwable);
			android.util.Log.i(getCaller(), message);
		}
	}

	/**
	 * Log an info message with two arguments
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 */
	public static void info(String format, Object arg1, Object arg2)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2);
			message = processMessage(message);
			android.util.Log.i(getCaller(), message);
		}
	}

	/**
	 * Log an info message with two arguments and a throwable
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 * @param throwable Throwable
	 */
	public static void info(String format, Object arg1, Object arg2, Throwable throwable)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2);
			message = processMessage(message, throwable);
			android.util.Log.i(getCaller(), message);
		}
	}

	/**
	 * Log an info message with multiple arguments
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 * @param arg3 Argument 3
	 */
	public static void info(String format, Object arg1, Object arg2, Object arg3)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2, arg3);
			message = processMessage(message);
			android.util.Log.i(getCaller(), message);
		}
	}

	/**
	 * Log an info message with multiple arguments and a throwable
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 * @param arg3 Argument 3
	 * @param throwable Throwable
	 */
	public static void info(String format, Object arg1, Object arg2, Object arg3, Throwable throwable)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2, arg3);
			message = processMessage(message, throwable);
			android.util.Log.i(getCaller(), message);
		}
	}

	/**
	 * Log a warning message
	 * @param message Message
	 */
	public static void warn(String message)
	{
		if (Configuration.debug())
		{
			message = processMessage(message);
			android.util.Log.w(getCaller(), message);
		}
	}

	/**
	 * Log a warning message and an exception
	 * @param message Message
	 * @param throwable Throwable
	 */
	public static void warn(String message, Throwable throwable)
	{
		if (Configuration.debug())
		{
			message = processMessage(message, throwable);
			android.util.Log.w(getCaller(), message);
		}
	}

	/**
	 * Log a warning message with a single argument
	 * @param format Format
	 * @param arg1 Argument
	 */
	public static void warn(String format, Object arg1)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1);
			message = processMessage(message);
			android.util.Log.w(getCaller(), message);
		}
	}

	/**
	 * Log a warning message with a single argument and a throwable
	 * @param format Format
	 * @param arg1 Argument
	 * @param throwable Throwable
	 */
	public static void warn(String format, Object arg1, Throwable throwable)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1);
			message = processMessage(message, throwable);
			android.util.Log.w(getCaller(), message);
		}
	}

	/**
	 * Log a warning message with two arguments
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 */
	public static void warn(String format, Object arg1, Object arg2)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2);
			message = processMessage(message);
			android.util.Log.w(getCaller(), message);
		}
	}

	/**
	 * Log a warning message with two arguments and a throwable
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 * @param throwable Throwable
	 */
	public static void warn(String format, Object arg1, Object arg2, Throwable throwable)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2);
			message = processMessage(message, throwable);
			android.util.Log.w(getCaller(), message);
		}
	}

	/**
	 * Log a warning message with multiple arguments
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 * @param arg3 Argument 3
	 */
	public static void warn(String format, Object arg1, Object arg2, Object arg3)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2, arg3);
			message = processMessage(message);
			android.util.Log.w(getCaller(), message);
		}
	}

	/**
	 * Log a warning message with multiple arguments and a throwable
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 * @param arg3 Argument 3
	 * @param throwable Throwable
	 */
	public static void warn(String format, Object arg1, Object arg2, Object arg3, Throwable throwable)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2, arg3);
			message = processMessage(message, throwable);
			android.util.Log.w(getCaller(), message);
		}
	}

	/**
	 * Log an error message
	 * @param message Message
	 */
	public static void error(String message)
	{
		if (Configuration.debug())
		{
			message = processMessage(message);
			android.util.Log.e(getCaller(), message);
		}
	}

	/**
	 * Log an error message and an exception
	 * @param message Message
	 * @param throwable Throwable
	 */
	public static void error(String message, Throwable throwable)
	{
		if (Configuration.debug())
		{
			message = processMessage(message, throwable);
			android.util.Log.e(getCaller(), message);
		}
	}

	/**
	 * Log an error message with a single argument
	 * @param format Format
	 * @param arg1 Argument
	 */
	public static void error(String format, Object arg1)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1);
			message = processMessage(message);
			android.util.Log.e(getCaller(), message);
		}
	}

	/**
	 * Log an error message with a single argument and a throwable
	 * @param format Format
	 * @param arg1 Argument
	 * @param throwable Throwable
	 */
	public static void error(String format, Object arg1, Throwable throwable)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1);
			message = processMessage(message, throwable);
			android.util.Log.e(getCaller(), message);
		}
	}

	/**
	 * Log an error message with two arguments
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 */
	public static void error(String format, Object arg1, Object arg2)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2);
			message = processMessage(message);
			android.util.Log.e(getCaller(), message);
		}
	}

	/**
	 * Log an error message with two arguments and a throwable
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 * @param throwable Throwable
	 */
	public static void error(String format, Object arg1, Object arg2, Throwable throwable)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2);
			message = processMessage(message, throwable);
			android.util.Log.e(getCaller(), message);
		}
	}

	/**
	 * Log an error message with multiple arguments
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 * @param arg3 Argument 3
	 */
	public static void error(String format, Object arg1, Object arg2, Object arg3)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2, arg3);
			message = processMessage(message);
			android.util.Log.e(getCaller(), message);
		}
	}

	/**
	 * Log an error message with multiple arguments and a throwable
	 * @param format Format
	 * @param arg1 Argument 1
	 * @param arg2 Argument 2
	 * @param arg3 Argument 3
	 * @param throwable Throwable
	 */
	public static void error(String format, Object arg1, Object arg2, Object arg3, Throwable throwable)
	{
		if (Configuration.debug())
		{
			String message = String.format(format, arg1, arg2, arg3);
			message = processMessage(message, throwable);
			android.util.Log.e(getCaller(), message);
		}
	}

	/**
	 * Prefix the message with the current thread id
	 * @param message Message
	 */
	private static String processMessage(String message)
	{
		// A null message logs as an empty string, without the thread prefix.
		if (message == null)
		{
			return "";
		}

		// Thread id prefix: on thread 1 this gives "[1] Could not load the history".
		return "[" + Thread.currentThread().getId() + "] " + message;
	}

	/**
	 * Prefix the message with the current thread id and append the stack trace
	 * @param message Message
	 * @param throwable Exception
	 */
	private static String processMessage(String message, Throwable throwable)
	{
		// With a null message the throwable's trace is not appended either.
		if (message == null)
		{
			return "";
		}

		message = "[" + Thread.currentThread().getId() + "] " + message;
		message = message + getStackTrace(throwable);
		return message;
	}

	/**
	 * Prints the stack trace to a string
	 * 
	 * @param e Exception
	 * @return Stack trace
	 */
	private static String getStackTrace(Throwable e)
	{
		if (e == null)
		{
			// Appended straight after the message, without the leading newline a real trace gets.
			return "throwable: null";
		}
		StringBuilder sb = new StringBuilder();
		sb.append('\n');
		appendStackTrace(sb, e, STACKTRACE_MAXDEPTH);
		return sb.toString();
	}

	/**
	 * Appends the throwable's stack trace to the specified StringBuilder
	 * 
	 * @param sb StringBuilder to append exception info
	 * @param throwable
	 *            Throwable to get stack trace from
	 * @param maxDepth Max depth of recursion
	 */
	private static void appendStackTrace(StringBuilder sb, Throwable throwable, int maxDepth)
	{
		// Bounds recursion over the cause chain to 40 throwables, so a chain that loops back
		// cannot recurse forever.
		if (maxDepth <= 0)
		{
			return;
		}
		sb.append(throwable.getClass().getName());
		sb.append(": ");
		// getMessage() may be null and is then appended as the text "null".
		sb.append(throwable.getMessage());
		sb.append('\n');
		StackTraceElement[] stack = throwable.getStackTrace();
		for (StackTraceElement element : stack)
		{
			sb.append("        at ");
			sb.append(element.getClassName());
			sb.append(".");
			sb.append(element.getMethodName());

			// Native frames have no file name or line number to print.
			if (element.isNativeMethod())
			{
				sb.append("(Native Method)");
			}
			else
			{
				sb.append("(");
				// getFileName() may be null and is then appended as "null".
				sb.append(element.getFileName());
				sb.append(":");
				sb.append(element.getLineNumber());
				sb.append(")");
			}
			sb.append("\n");
		}
		Throwable cause = throwable.getCause();
		if (cause != null)
		{
			sb.append("Caused by: ");
			appendStackTrace(sb, cause, maxDepth - 1);
		}
	}

	/**
	 * Get caller's class name
	 * 
	 * @return Classname
	 */
	private static String getCaller()
	{
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		// Fixed depth: the frames before index 4 belong to the stack query, getCaller and the
		// public Log method. This holds only while getCaller is called directly from a public Log
		// method. An extra helper frame would tag logs with a Log class name.
		StackTraceElement caller = elements[4];

		String className = caller.getClassName();
		if (className == null)
		{
			return null;
		}

		// Remove the prefix
		int lastIndex = className.lastIndexOf('.');
		if (lastIndex >= 0)
		{
			className = className.substring(lastIndex + 1);
		}

		return className;
	}
}
