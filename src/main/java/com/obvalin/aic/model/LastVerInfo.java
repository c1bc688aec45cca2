package com.obvalin.aic.model;

import java.io.Serializable;

/**
 * Field names match the lastVerInfo keys in the notes. verSize is text in MB, not a number.
 */
public class LastVerInfo implements Serializable{

	public int verCode;//lastVerInfo -> verCode	[必选]	int	最新版本号
	public String verName;	//lastVerInfo -> verName	[必选]	string	16	版本名称
	public String verSize;	//lastVerInfo ->verSize	[必选]	string	8	版本大小，单位MB
	public String downloadUrl;	//lastVerInfo ->downloadUrl	[可选]	string		版本下载地址
	public int forceMiniver;	//lastVerInfo ->forceMiniver	[必选]	int	最低支持版本号
	public String profile;	//lastVerInfo ->profile	[可选]	string	1024	版本简介
	public String releaseTime;	//lastVerInfo ->releaseTime	[可选]	string	14	发布时间yyyyMMddhhmmss
}
