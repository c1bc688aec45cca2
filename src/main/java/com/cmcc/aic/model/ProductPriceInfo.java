/*
 * One market price quote: product, price, unit, area and date, shown by MarketPriceAdapter. Its
 * natural order is by price, highest first, so sorting a list of these puts the most expensive
 * quote at the top.
 */
package com.cmcc.aic.model;

/**
 * 
 * @Description : 农产品/日用品 行情价格
 */
public class ProductPriceInfo implements Comparable<ProductPriceInfo> {

	/** 产品名称 */
	public String product;
	/** 价格 */
	public double price;
	/** 价格单位 */
	public String unit;
	/** 地区名称 */
	public String areaName;
	/** 地区id */
	public long locationId;
	/** 日期 */
	public String date;

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public long getLocationId() {
		return locationId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 按价格从高到低排序（行情列表"价格降序"使用Collections.sort）
	 */
	@Override
	public int compareTo(ProductPriceInfo another) {
		// The arguments are swapped to reverse the order. For prices 5.0 and 3.0, the 5.0 item
		// gets Double.compare(3.0, 5.0) = -1, so it sorts first. Double.compare also orders NaN
		// and -0.0 in a consistent way.
		return Double.compare(another.price, price);
	}

}
