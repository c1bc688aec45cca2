/*
 * Checked exception that records a size limit and the actual size, both in its message and in
 * package-visible fields.
 */
package com.ss.android.common.util;

public class DownloadTooLargeException extends Exception
{
    /*package*/ final int limit;
    /*package*/ final long actualSize;

    public DownloadTooLargeException(int limit, long actualSize)
    {
        super("Download file too large: " + limit + " " + actualSize);

        this.limit = limit;
        this.actualSize = actualSize;
    }

}
