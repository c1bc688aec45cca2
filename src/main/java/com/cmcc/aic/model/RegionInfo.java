/*
 * A region node at province, city or county level. It is serializable so that a chosen region can
 * be sent in an Intent extra. Besides its own name it holds the full name and each level's name.
 * parentId has a setter but no getter.
 */
package com.cmcc.aic.model;

import java.io.Serializable;

/**
 * 
 * @Description : 地区信息（省/市/县三级），选择结果通过Intent的"region"传回
 */
public class RegionInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets instances saved earlier still load after fields are added or
	 * removed. Changing the value makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 3920741152406237710L;

	/** 地区id */
	public String id;
	/** 地区名称 */
	public String name;
	/** 上级地区id */
	public String parentId;
	/** 地区全称（各级名称相连） */
	public String fullName;
	/** 一级名称 */
	public String level1name;
	/** 二级名称 */
	public String level2name;
	/** 三级名称 */
	public String level3name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getLevel1name() {
		return level1name;
	}

	public void setLevel1name(String level1name) {
		this.level1name = level1name;
	}

	public String getLevel2name() {
		return level2name;
	}

	public void setLevel2name(String level2name) {
		this.level2name = level2name;
	}

	public String getLevel3name() {
		return level3name;
	}

	public void setLevel3name(String level3name) {
		this.level3name = level3name;
	}

}
