/*
 * Plain holder of one release as described by the upgrade check: a numeric code, a display
 * version, the download url, notes and two flags. Every field keeps its default (0, null or false)
 * until a setter runs. It is Serializable with a fixed serialVersionUID, so it can travel through
 * Java serialization.
 */
package com.ixradex.model;

import java.io.Serializable;

/**
 * A released version of the app, as answered by the upgrade check.
 */
public class Version implements Serializable {
	private static final long serialVersionUID = 1L;
	private int versionCode;
	private String version;
	private String url;
	/** Upgrade notes, one per line. */
	private String describe;
	private boolean isLatest;
	private boolean isForceUpdate;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public boolean getIsLatest() {
		return isLatest;
	}

	public void setIsLatest(boolean isLatest) {
		this.isLatest = isLatest;
	}

	public boolean getIsForceUpdate() {
		return isForceUpdate;
	}

	public void setIsForceUpdate(boolean isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}
}
