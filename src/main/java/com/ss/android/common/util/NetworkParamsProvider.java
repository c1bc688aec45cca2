package com.ss.android.common.util;

import java.util.List;
import java.util.Map;

/**
 * Supplies the parameters that every request of the SDK carries.
 */
public interface NetworkParamsProvider {
    /**
     * Adds the client's credentials as name/value pairs.
     */
    void addAuthParams(List urlParams);

    /**
     * Puts the common configuration parameters.
     */
    void applyConfig(Map map);
}
