/*
 * File helpers: one changes a file's mode through the chmod program, and two turn a file or a
 * bitmap into a single line of Base64 text.
 */
package com.ixradex.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Sets the permission bits of a file, e.g. chmod("644", path) so the installer can read an
	 * apk in the private files dir. Failures are only printed.
	 */
	public static void chmod(String mode, String path) {
		try {
			// The arguments go to exec as an array, so a path with spaces is not split. waitFor
			// blocks until chmod exits.
			Runtime.getRuntime().exec(new String[] { "chmod", mode, path }).waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The file's bytes in Base64 (no line breaks).
	 */
	public static String encodeFileToString(File file) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
		} finally {
			in.close();
		}
		// Base64 grows the data by about a third; 10 bytes become 16 characters. The whole file is
		// held in memory, once as bytes and once as text.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * The bitmap compressed as JPEG, in Base64 (no line breaks).
	 */
	public static String encodeBitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
