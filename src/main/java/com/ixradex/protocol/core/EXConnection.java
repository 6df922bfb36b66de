/*
 * Handle on an in-flight HTTP call that can be cancelled and asked whether it was.
 */
package com.ixradex.protocol.core;

public interface EXConnection {
	
	public boolean isAborted();
	
	public void abort();

}
