/* Stand-in for the Cocoa Java bridge: a dictionary that can be changed. */
package com.apple.cocoa.foundation;

public class NSMutableDictionary extends NSDictionary {
    public NSMutableDictionary() {
    }

    public void setObjectForKey(Object object, Object key) {
        map.put(key, object);
    }
}
