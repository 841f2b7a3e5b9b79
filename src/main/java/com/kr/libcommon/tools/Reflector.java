package com.kr.libcommon.tools;

/**
 * Creates objects of classes known only by name.
 */
public class Reflector {

    private Reflector() {
    }

    /**
     * A new instance of className made with its no-argument constructor, or null (logged) when the
     * class is absent or cannot be instantiated.
     */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            LogUtil.e("Reflector", "newInstance " + className + " failed: " + t);
            return null;
        }
    }
}
