package com.cmcc.nqweather.model;

import java.io.Serializable;

/**
 * @ClassName: ResponseData
 * @Description: 自定义Data
 */
public class ResponseData implements Serializable {
}
