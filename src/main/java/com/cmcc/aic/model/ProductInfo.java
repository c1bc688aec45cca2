/*
 * Data record for one supply or demand post. Gson fills it from server JSON in the supplybuy
 * parsers, and ICollectAdapter reads it. Gson sets the public fields by their exact names, so
 * renaming a field changes which JSON key it reads. Most fields have only getters; id, title and
 * avatar also have setters.
 */
package com.cmcc.aic.model;

import java.util.List;

/**
 * 
 * @Description : 供求信息（供应/求购产品）
 */
public class ProductInfo {

	/** 供求信息id */
	public String id;
	/** 标题 */
	public String title;
	/** 产品性质 0：供应 1：求购 */
	public int nature;
	/** 产品分类名称 */
	public String typeName;
	/** 价格下限，与上限同为0时表示面议 */
	public double priceFloor;
	/** 价格上限 */
	public double priceCap;
	/** 价格单位，如 元/斤 */
	public String jgDanwei;
	/** 数量，0及以下表示不限 */
	public int quantity;
	/** 计量单位，如 斤 */
	public String jlDanwei;
	/** 所在地区全称 */
	public String locationfullname;
	/** 联系人 */
	public String contactMan;
	/** 联系电话 */
	public String contactPhone;
	/** 发布者头像地址 */
	public String avatar;
	/** 供应商介绍 */
	public String introduction;
	/** 产品图片地址 */
	public List<String> picUrls;
	/** 发布时间（列表显示用） */
	public String times;
	/** 有效期，如 2015-03-08T12:00:00 */
	public String effectiveDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNature() {
		return nature;
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * Read together with getPriceCap: when both are 0, ICollectAdapter shows the price as
	 * negotiable.
	 */
	public double getPriceFloor() {
		return priceFloor;
	}

	public double getPriceCap() {
		return priceCap;
	}

	public String getJgDanwei() {
		return jgDanwei;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getJlDanwei() {
		return jlDanwei;
	}

	public String getLocationfullname() {
		return locationfullname;
	}

	public String getContactMan() {
		return contactMan;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIntroduction() {
		return introduction;
	}

	/**
	 * Stays null when the JSON has no picUrls key, so callers must check for null before reading
	 * its size.
	 */
	public List<String> getPicUrls() {
		return picUrls;
	}

	public String getTimes() {
		return times;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

}
