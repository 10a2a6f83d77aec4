/* Stand-in for the Cocoa Java bridge: an ordered list of objects. */
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.List;

public class NSArray {
    final List items;

    public NSArray(Object object) {
        items = new ArrayList();
        items.add(object);
    }

    NSArray(List items) {
        this.items = items;
    }

    public int count() {
        return items.size();
    }

    public Object objectAtIndex(int index) {
        return items.get(index);
    }
}
