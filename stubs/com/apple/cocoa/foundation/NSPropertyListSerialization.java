/* Stand-in for the Cocoa Java bridge: hands property lists on to dd-plist. */
package com.apple.cocoa.foundation;

import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class NSPropertyListSerialization {

    /**
     * Gives back NSDictionary and NSArray holding String, Integer (Long when it does not fit),
     * Double and Boolean values. A list that does not parse gives null. dd-plist takes the number
     * type from the text, so a <real> without a decimal point is given one to stay a Double.
     */
    public static Object propertyListFromXMLData(NSData data) {
        try {
            String xml = new String(data.bytes(), StandardCharsets.UTF_8).replaceAll("<real>\\s*(-?\\d+)\\s*</real>", "<real>$1.0</real>");
            return convert(PropertyListParser.parse(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            System.err.println("property list error: " + e);
            return null;
        }
    }

    private static Object convert(NSObject o) {
        if (o instanceof com.dd.plist.NSDictionary) {
            NSDictionary dict = new NSDictionary();
            Iterator iter = ((com.dd.plist.NSDictionary) o).entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry e = (Map.Entry) iter.next();
                dict.map.put(e.getKey(), convert((NSObject) e.getValue()));
            }
            return dict;
        }
        if (o instanceof com.dd.plist.NSArray) {
            NSObject[] items = ((com.dd.plist.NSArray) o).getArray();
            ArrayList list = new ArrayList();
            for (int i = 0; i < items.length; i++) {
                list.add(convert(items[i]));
            }
            return new NSArray(list);
        }
        if (o instanceof NSString) {
            return ((NSString) o).getContent();
        }
        if (o instanceof NSNumber) {
            NSNumber n = (NSNumber) o;
            if (n.type() == NSNumber.BOOLEAN) {
                return Boolean.valueOf(n.boolValue());
            }
            if (n.type() == NSNumber.REAL) {
                return Double.valueOf(n.doubleValue());
            }
            long value = n.longValue();
            return value == (int) value ? (Object) Integer.valueOf((int) value) : (Object) Long.valueOf(value);
        }
        return o == null ? null : o.toJavaObject();
    }
}
