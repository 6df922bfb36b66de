package com.ixradex.utils;

/**
 * The app's AsyncTask: the platform's android.os.AsyncTask does the work (execute, cancel,
 * isCancelled, getStatus, publishProgress and the on... hooks). AsyncTask.Status is inherited.
 */
public abstract class AsyncTask<Params, Progress, Result> extends
		android.os.AsyncTask<Params, Progress, Result> {
}
