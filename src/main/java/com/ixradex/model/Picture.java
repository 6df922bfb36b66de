/*
 * Serializable picture record that also acts as a pager item, giving its picture path as the image
 * URL and no resource id. It keeps a local file path, a picture path, a subject, a cover flag and
 * an in-memory bitmap.
 */
package com.ixradex.model;

import android.graphics.Bitmap;

import com.ixradex.view.viewpager.PagerItem;

import java.io.Serializable;

public class Picture implements Serializable,PagerItem {
	private static final long serialVersionUID = 1L;
	private String filepath;
	/**
	 * Transient, so serialization drops the bitmap and it is null on the deserialized copy.
	 */
	private transient Bitmap bitmap;
	/**
	 * Boxed, so it is null when never set, and unboxing it directly would then throw.
	 */
	private Boolean isCover;
	private String subject;
	private String picpath;

	public Picture() {

	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public Picture(String picpath) {
		this.picpath = picpath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Boolean getIsCover() {
		return isCover;
	}

	public void setIsCover(Boolean isCover) {
		this.isCover = isCover;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	@Override
	public int getResId() {
		// Returns 0 for every picture; the image comes only from getImageUrl.
		return 0;
	}

	@Override
	public String getImageUrl() {
		return getPicpath();
	}

}
