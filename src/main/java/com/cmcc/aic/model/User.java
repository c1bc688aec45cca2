/*
 * Profile of the signed-in user: id, phone number, nickname, avatar address, city and sex, each
 * with a getter and a setter. sex is an int code, and only 1 and 0 have a meaning given here.
 */
package com.cmcc.aic.model;

/**
 * 
 * @Description : 登录用户信息（登录、注册接口返回的data）
 */
public class User {

	/** 用户id */
	public String id;
	/** 手机号 */
	public String phoneNo;
	/** 昵称 */
	public String nickName;
	/** 头像地址 */
	public String avatar;
	/** 所在地区 */
	public String city;
	/** 性别 1：男 0：女 */
	public int sex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

}
