package com.belnotec.yegameSdk.utils;

public class Arrays {
    /**
     * False for a null array, so a plugin whose list is not set yet supports nothing.
     */
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
