/*
 * Saves each uncaught exception to a file before the process ends. getInstance creates one handler
 * tied to the application context. attach makes it the process default and remembers the handler
 * it replaced. uncaughtException writes the log and then passes the exception to that earlier
 * handler, so the usual crash handling still runs.
 */
package com.ixradex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records uncaught exceptions: the stack trace goes to crash-&lt;time&gt;.log in the app's files
 * dir, then the previous default handler gets the exception.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = null;

	private final Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler = null;

	private CrashHandler(Context context) {
		// Only the application context is kept, so the static instance keeps no Activity alive.
		this.mContext = context.getApplicationContext();
	}

	public static synchronized CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	/**
	 * Installs this as the default handler; calling it again changes nothing.
	 */
	public void attach() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second attach would record this handler as its own predecessor,
		// and uncaughtException would call itself endlessly.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) {
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		File file = new File(mContext.getFilesDir(), "crash-" + time + ".log");
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(file));
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
