/*
 * One home-page banner ad: a title, the image address FocusImageAdapter loads, and the link it
 * opens on tap. The fields are public and also have getters and setters.
 */
package com.cmcc.aic.model;

/**
 * 
 * @Description : 首页焦点图广告
 */
public class AdContentInfo {

	/** 广告标题 */
	public String title;
	/** 图片地址 */
	public String picUrl;
	/** 点击后打开的链接地址 */
	public String linkUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

}
