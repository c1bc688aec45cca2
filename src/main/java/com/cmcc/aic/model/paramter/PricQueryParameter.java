/*
 * Search settings for a market price query: up to three levels of area name, a price type name,
 * sort mode and direction, and paging. Every field has a getter and a setter. The int fields start
 * at 0, which by the field notes means no sort order and ascending. pageNo and pageSize also stay
 * 0 until they are set.
 */
package com.cmcc.aic.model.paramter;

/**
 * 
 * @Description : 行情价格查询参数
 */
public class PricQueryParameter {

	/** 一级地区名称 */
	public String areaName1;
	/** 二级地区名称 */
	public String areaName2;
	/** 三级地区名称 */
	public String areaName3;
	/** 价格类型名称 */
	public String priceTypeName;
	/** 排序类型 0：不限 1：按价格 */
	public int orderType;
	/** 排序方向 0：升序 1：降序 */
	public int orderDesOrAsc;
	/** 页码 */
	public int pageNo;
	/** 每页条数 */
	public int pageSize;

	public String getAreaName1() {
		return areaName1;
	}

	public void setAreaName1(String areaName1) {
		this.areaName1 = areaName1;
	}

	public String getAreaName2() {
		return areaName2;
	}

	public void setAreaName2(String areaName2) {
		this.areaName2 = areaName2;
	}

	public String getAreaName3() {
		return areaName3;
	}

	public void setAreaName3(String areaName3) {
		this.areaName3 = areaName3;
	}

	public String getPriceTypeName() {
		return priceTypeName;
	}

	public void setPriceTypeName(String priceTypeName) {
		this.priceTypeName = priceTypeName;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getOrderDesOrAsc() {
		return orderDesOrAsc;
	}

	public void setOrderDesOrAsc(int orderDesOrAsc) {
		this.orderDesOrAsc = orderDesOrAsc;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
