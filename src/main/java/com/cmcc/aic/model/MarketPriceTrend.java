/*
 * Serializable price point for one product in one area on one date. Its helpers rebuild the
 * dash-separated date string into shorter display forms.
 */
package com.cmcc.aic.model;

import java.io.Serializable;

/**
 * 
 * @Description : 市场价格趋势
 */

public class MarketPriceTrend implements Serializable{

	private static final long serialVersionUID = -8552147130969638879L;

	public String product;
	public double price;
	
	public String date;
	public String unit;
	public String areaName;
	
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Splits date on "-" and returns the third part, so "yyyy-MM-dd" yields "dd". A null date, or
	 * one with fewer than three parts, throws.
	 */
	public String getLebelTime() {
		return date.split("-")[2];
	}

	/**
	 * Appends the year, month and day unit characters, so "yyyy-MM-dd" becomes "yyyy年MM月dd日". The
	 * next method drops the year and gives "MM月dd日".
	 */
	public String getLebelTimethree() {
		return date.split("-")[0] + "年" + date.split("-")[1]
				+ "月" + date.split("-")[2] + "日";
	}

	public String getLebelTimetwo() {
		return date.split("-")[1] + "月" + date.split("-")[2] + "日";
	}

}
