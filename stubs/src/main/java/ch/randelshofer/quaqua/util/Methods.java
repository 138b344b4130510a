// Stand-in for Quaqua's Methods utility class: calls a method by name through reflection.
package ch.randelshofer.quaqua.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Methods {

    /** Calls the public static method without arguments of the named class. */
    public static Object invokeStatic(String className, String methodName) throws NoSuchMethodException {
        try {
            return Class.forName(className).getMethod(methodName).invoke(null);
        } catch (ClassNotFoundException e) {
            throw new NoSuchMethodException(className + "." + methodName);
        } catch (IllegalAccessException e) {
            throw new NoSuchMethodException(className + "." + methodName);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /** Calls the public method of obj that takes one int. */
    public static Object invoke(Object obj, String methodName, int value) throws NoSuchMethodException {
        try {
            Method m = obj.getClass().getMethod(methodName, Integer.TYPE);
            return m.invoke(obj, value);
        } catch (IllegalAccessException e) {
            throw new NoSuchMethodException(methodName);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
