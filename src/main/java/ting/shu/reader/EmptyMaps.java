/*
 * Ignores its argument and always returns an immutable empty map.
 */
package ting.shu.reader;

import java.util.Collections;
import java.util.Map;

public final class EmptyMaps {

    public static Map emptyMap(DataSource dataSource) {
        return Collections.emptyMap();
    }
}
