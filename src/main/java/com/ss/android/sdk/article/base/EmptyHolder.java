/*
 * Declares an empty package-private class with no members.
 */
package com.ss.android.sdk.article.base;

class EmptyHolder {
}
