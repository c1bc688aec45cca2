/*
 * Holds one entry of the weather list that WeatherParser builds with Gson from a reply's
 * weatherlist array, with one String field per JSON key and plain getters and setters. Gson
 * matches keys to field names exactly as written, so a field's spelling, such as airqulitydesc or
 * forcastdate, must equal the server's key, or that value silently stays null. Every field starts
 * as null and stays null when its key is absent, so callers need null checks before use.
 */
package com.cmcc.nqweather.model;

public class WeatherEntity {
	/**
	 * All values are kept as the raw strings from the reply; a caller that needs a number must
	 * parse the string itself and handle null or non-numeric text.
	 */
	private String day = null;

	private String airquality = null;

	private String airaqi = null;

	private String pmtwentyfour = null;

	private String airqulitydesc = null;

	private String co = null;

	private String no2 = null;

	private String so2 = null;

	private String o3 = null;

	private String pm10 = null;
	/** 实时和预报天气 */
	private String publishDateTime = null;
	private String forcastdate = null;
	private String rtweather = null;
	private String actualtemperature = null;
	private String rtwinddirection = null;
	private String rtwindpower = null;
	private String rtrelativehumidity = null;

	/** 预报天气 */
	private String lunarcalendar = null;
	private String publishdate = null;
	private String winddirection = null;
	private String windpower = null;
	private String temperature = null;
	private String weather = null;

	/** 天气指数 */
	private String ultraviolethint = null;
	private String uvleveldescription = null;
	private String hitemperature = null;
	private String lotemperature = null;
	private String weathersign=null;

	
	
	public String getWeathersign() {
		return weathersign;
	}

	/**
	 * Setters store the given value as is, with no trimming or validation, so null or empty
	 * strings pass through unchanged.
	 */
	public void setWeathersign(String weathersign) {
		this.weathersign = weathersign;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getAirquality() {
		return airquality;
	}

	public void setAirquality(String airquality) {
		this.airquality = airquality;
	}

	public String getAiraqi() {
		return airaqi;
	}

	public void setAiraqi(String airaqi) {
		this.airaqi = airaqi;
	}

	public String getPmtwentyfour() {
		return pmtwentyfour;
	}

	public void setPmtwentyfour(String pmtwentyfour) {
		this.pmtwentyfour = pmtwentyfour;
	}

	public String getAirqulitydesc() {
		return airqulitydesc;
	}

	public void setAirqulitydesc(String airqulitydesc) {
		this.airqulitydesc = airqulitydesc;
	}

	public String getCo() {
		return co;
	}

	public void setCo(String co) {
		this.co = co;
	}

	public String getNo2() {
		return no2;
	}

	public void setNo2(String no2) {
		this.no2 = no2;
	}

	public String getSo2() {
		return so2;
	}

	public void setSo2(String so2) {
		this.so2 = so2;
	}

	public String getO3() {
		return o3;
	}

	public void setO3(String o3) {
		this.o3 = o3;
	}

	public String getPm10() {
		return pm10;
	}

	public void setPm10(String pm10) {
		this.pm10 = pm10;
	}

	/**
	 * publishDateTime and publishdate are separate fields mapped from separate keys; setting one
	 * leaves the other untouched.
	 */
	public String getPublishDateTime() {
		return publishDateTime;
	}

	public void setPublishDateTime(String publishDateTime) {
		this.publishDateTime = publishDateTime;
	}


	public String getForcastdate() {
		return forcastdate;
	}

	public void setForcastdate(String forcastdate) {
		this.forcastdate = forcastdate;
	}

	public String getRtweather() {
		return rtweather;
	}

	public void setRtweather(String rtweather) {
		this.rtweather = rtweather;
	}

	public String getActualtemperature() {
		return actualtemperature;
	}

	public void setActualtemperature(String actualtemperature) {
		this.actualtemperature = actualtemperature;
	}

	public String getRtwinddirection() {
		return rtwinddirection;
	}

	public void setRtwinddirection(String rtwinddirection) {
		this.rtwinddirection = rtwinddirection;
	}

	public String getRtwindpower() {
		return rtwindpower;
	}

	public void setRtwindpower(String rtwindpower) {
		this.rtwindpower = rtwindpower;
	}

	public String getRtrelativehumidity() {
		return rtrelativehumidity;
	}

	public void setRtrelativehumidity(String rtrelativehumidity) {
		this.rtrelativehumidity = rtrelativehumidity;
	}

	public String getLunarcalendar() {
		return lunarcalendar;
	}

	public void setLunarcalendar(String lunarcalendar) {
		this.lunarcalendar = lunarcalendar;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public String getWinddirection() {
		return winddirection;
	}

	public void setWinddirection(String winddirection) {
		this.winddirection = winddirection;
	}

	public String getWindpower() {
		return windpower;
	}

	public void setWindpower(String windpower) {
		this.windpower = windpower;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getUltraviolethint() {
		return ultraviolethint;
	}

	public void setUltraviolethint(String ultraviolethint) {
		this.ultraviolethint = ultraviolethint;
	}

	public String getUvleveldescription() {
		return uvleveldescription;
	}

	public void setUvleveldescription(String uvleveldescription) {
		this.uvleveldescription = uvleveldescription;
	}

	public String getHitemperature() {
		return hitemperature;
	}

	public void setHitemperature(String hitemperature) {
		this.hitemperature = hitemperature;
	}

	public String getLotemperature() {
		return lotemperature;
	}

	public void setLotemperature(String lotemperature) {
		this.lotemperature = lotemperature;
	}

	/**
	 * Builds a one-line log string by concatenation, so null fields appear as the text null; a
	 * fresh entity gives day=null; currentTemp=null, airQuality=null and so on up to
	 * weathersign=null.
	 */
	@Override
	public String toString() {
		// publishDateTime, forcastdate, publishdate, rtwinddirection, rtwindpower, windpower,
		// rtrelativehumidity, temperature, hitemperature, lotemperature, ultraviolethint and
		// uvleveldescription are not printed, and the labels currentTemp and pm25 show
		// actualtemperature and pmtwentyfour.
		return "day="+day+"; currentTemp="+actualtemperature+", airQuality="+airquality+", airAqi="+airaqi+", pm25="+pmtwentyfour+", airQualityDesc="+airqulitydesc+", lunarcalendar="+lunarcalendar+", windDirection="+winddirection+", weather="+weather+", rtweather="+rtweather+", co="+co+", no2="+no2+", so2="+so2+", pm10="+pm10+", o3="+o3+"; weathersign="+weathersign;
	}

}
