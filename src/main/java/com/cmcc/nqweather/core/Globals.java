/*
 * Holds the service endpoint, which the system property aic.weather.url can override, and a fixed
 * debug flag.
 */
package com.cmcc.nqweather.core;

public class Globals {
	public static final String SERVER_URL = System.getProperty("aic.weather.url", "http://203.0.113.40:8660/service");
	
	/**debug模式*/
    public static final boolean DEBUG = false;
}
