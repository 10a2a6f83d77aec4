/* Stand-in for the Cocoa Java bridge: a map from keys to objects. */
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class NSDictionary {
    /**
     * allValues follows insertion order here; Cocoa dictionaries promise no order.
     */
    final Map map = new LinkedHashMap();

    NSDictionary() {
    }

    public NSDictionary(Object object, Object key) {
        map.put(key, object);
    }

    public NSDictionary(Object[] objects, Object[] keys) {
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], objects[i]);
        }
    }

    public Object objectForKey(Object key) {
        return map.get(key);
    }

    public NSArray allValues() {
        return new NSArray(new ArrayList(map.values()));
    }
}
