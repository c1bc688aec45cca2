/*
 * Response object type that declares no fields or methods.
 */
package com.obvalin.aic.model;

public class ResponseObject {
}
