/*
 * Holds one share's title and link, filled from a JSON object by fromJson.
 */
package com.ixradex.carpool.model;

import org.json.JSONObject;

/**
 * The text and link the back end gives for a share.
 */
public class ShareContent {
	private String title;
	private String url;

	/**
	 * Reads "title" and "url"; a null object gives null.
	 */
	public static ShareContent fromJson(JSONObject jObj) {
		if (jObj == null) {
			return null;
		}
		ShareContent content = new ShareContent();
		// optString gives "" rather than null for a missing key, so only a null object yields
		// null.
		content.setTitle(jObj.optString("title"));
		content.setUrl(jObj.optString("url"));
		return content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
