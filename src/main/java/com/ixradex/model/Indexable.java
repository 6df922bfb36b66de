/*
 * Single-method contract for objects that supply a string index key; CarBrand returns its letter
 * as that key.
 */
package com.ixradex.model;

public interface Indexable {
	String getIndex();
}
