/*
 * One node of the product-category tree: its id, parent id, level, and the name at each level.
 * ClassFicationAdapter shows its name and compares its id with the selected id. The
 * TB_TRADE_PRODUCTTYPE columns have the same layout. parentID and levels have setters but no
 * getters, so they are read through the public fields.
 */
package com.cmcc.aic.model;

/**
 * 
 * @Description : 产品分类信息（如：农产品-蔬菜-大白菜）
 */
public class ProductTypeInfo {

	/** 分类id */
	public int id;
	/** 上级分类id */
	public int parentID;
	/** 分类名称 */
	public String name;
	/** 分类级别 */
	public int levels;
	/** 一级分类名称 */
	public String level1Name;
	/** 二级分类名称 */
	public String level2Name;
	/** 三级分类名称 */
	public String level3Name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public String getLevel1Name() {
		return level1Name;
	}

	public void setLevel1Name(String level1Name) {
		this.level1Name = level1Name;
	}

	public String getLevel2Name() {
		return level2Name;
	}

	public void setLevel2Name(String level2Name) {
		this.level2Name = level2Name;
	}

	public String getLevel3Name() {
		return level3Name;
	}

	public void setLevel3Name(String level3Name) {
		this.level3Name = level3Name;
	}

}
