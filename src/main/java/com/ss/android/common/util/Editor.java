package com.ss.android.common.util;

import android.content.SharedPreferences;

/**
 * Edits the values of a MultiProcessSharedProvider; nothing is stored before commit.
 */
public class Editor {
    private final SharedPreferences.Editor mEditor;

    Editor(SharedPreferences.Editor editor) {
        mEditor = editor;
    }

    public Editor putString(String key, String value) {
        mEditor.putString(key, value);
        return this;
    }

    public boolean commit() {
        // Writes synchronously and returns false if the write failed.
        return mEditor.commit();
    }
}
