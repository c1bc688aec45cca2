/*
 * Declares no members; only the implicit default constructor exists.
 */
package com.cmcc.nqweather.http;

public class ResponseHeader {
}
