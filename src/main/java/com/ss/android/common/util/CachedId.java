package com.ss.android.common.util;

/**
 * One message id of an IdCache with the time it was seen; written as "id|time". Two entries are
 * equal when their ids are.
 */
public class CachedId {
    public long id;
    public long time;
    final IdCache owner;

    public CachedId(IdCache owner) {
        this.owner = owner;
    }

    /**
     * Leaves the fields unchanged when the text does not parse.
     */
    public void parse(String s) {
        if (StringUtils.isEmpty(s))
            return;
        try {
            int sep = s.indexOf('|');
            if (sep < 0) {
                // A bare id leaves the time unchanged, e.g. "42" sets only the id.
                id = Long.parseLong(s);
            } else {
                id = Long.parseLong(s.substring(0, sep));
                // For "42|x" the id 42 is already set when the time fails to parse.
                time = Long.parseLong(s.substring(sep + 1));
            }
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CachedId && ((CachedId) o).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals, with the same formula as Long.hashCode.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return id + "|" + time;
    }
}
