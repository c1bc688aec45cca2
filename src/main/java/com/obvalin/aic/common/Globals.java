/*
 * Holds a single compile-time flag, DEBUG, set to true.
 */
package com.obvalin.aic.common;

public class Globals {

    public static final boolean DEBUG = true;

}
