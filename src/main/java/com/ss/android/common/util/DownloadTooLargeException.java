package com.ss.android.common.util;

public class DownloadTooLargeException extends Exception
{
    /*package*/ final int limit;
    /*package*/ final long actualSize;

    /**
     * Keeps the limit and the actual size so package code can report both.
     */
    public DownloadTooLargeException(int _limit, long _actualSize)
    {
        super("Download file too large: " + _limit + " " + _actualSize);

        limit = _limit;
        actualSize = _actualSize;
    }

}
