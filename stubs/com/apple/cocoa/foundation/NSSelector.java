/* Stand-in for the Cocoa Java bridge: a method found by name and argument count. */
package com.apple.cocoa.foundation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NSSelector {
    private final String name;
    private final int argumentCount;

    /** Only the number of parameter types counts; the types themselves may differ. */
    public NSSelector(String name, Class[] parameterTypes) {
        this.name = name;
        this.argumentCount = parameterTypes == null ? 0 : parameterTypes.length;
    }

    public boolean implementedByObject(Object target) {
        return target != null && method(target.getClass()) != null;
    }

    public Object invoke(Object target, Object[] args) {
        Method m = target == null ? null : method(target.getClass());
        if (m == null) {
            throw new IllegalArgumentException("no method " + name + " with " + argumentCount + " arguments in " + target);
        }
        try {
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private Method method(Class c) {
        for (; c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                // The first method found with this name and count is taken, subclass before
                // superclass, so overloads with equal counts are not told apart; the Cocoa bridge
                // matches the parameter types.
                if (methods[i].getName().equals(name) && methods[i].getParameterCount() == argumentCount) {
                    return methods[i];
                }
            }
        }
        return null;
    }
}
