package com.ixradex.carpool;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
