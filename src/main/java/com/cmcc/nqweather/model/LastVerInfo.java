/*
 * Carries the latest-version details that BasicParser fills by Gson field-name mapping from a
 * reply header's lastVerInfo object.
 */
package com.cmcc.nqweather.model;

import java.io.Serializable;

public class LastVerInfo implements Serializable {

	public String	downloadUrl;
	public String	profile;
	public int		verCode;
	public String	verName;
	public int		forceMiniver;
	public String	releaseTime;
	public String	verSize;

}
