package com.ss.android.common;

/**
 * Told of the ads an AdAdapter shows; the adapter defines the calls.
 */
public interface AdListener {
}
