/*
 * Reflection helpers that supply a default value for a primitive type, decide whether a type
 * counts as a simple value, and create instances from a class name. Both creation paths log
 * failures through MelraRiaLog and return null instead of throwing.
 */
package com.melraria.util;

import android.app.Activity;

import java.util.Date;

public class ClassUtils {

    private final static String sLogTag = ClassUtils.class.getName();

    public static Object getDefaultPrimiticeValue(Class<?> cls){
        if(cls.isPrimitive()){
            // The ternary boxes its result, so boolean gives Boolean false and every other
            // primitive gives an Integer 0, including long, double, char and void.
            return cls == boolean.class ? false : 0;
        }
        return null;
    }

    public static boolean isBaseDataType(Class<?> cls){
        // Besides primitives, wrappers and String, Date and both byte[] and Byte[] are treated as
        // base types here.
        return (cls.isPrimitive() || cls.equals(String.class) || cls.equals(Boolean.class)
                || cls.equals(Integer.class) || cls.equals(Long.class) || cls.equals(Float.class)
                || cls.equals(Double.class) || cls.equals(Byte.class) || cls.equals(Character.class)
                || cls.equals(Short.class) || cls.equals(Date.class) || cls.equals(byte[].class)
                || cls.equals(Byte[].class));
    }

    public static Object newInstance(String className){
        Object instance = null;
        try {
            Class<?> myClass = Class.forName(className);
            // Only a public no-argument constructor is found; any missing class or constructor, or
            // a throwing constructor, ends in the catch and yields null.
            instance = myClass.getConstructor().newInstance();
        }catch (Exception e){
            MelraRiaLog.e(sLogTag,className+"."+e.getMessage());
        }
        return instance;
    }

    public static Object newInstance(String className, Activity activity){
        Object instance = null;
        try {
            Class<?> myClass = Class.forName(className);
            // The constructor must declare exactly one parameter of type Activity, because a
            // parameter typed as a subclass or as Context does not match this lookup.
            instance = myClass.getDeclaredConstructor(Activity.class).newInstance(activity);
        }catch (Exception e){
            MelraRiaLog.e(sLogTag,className+"."+e.getMessage());
            e.printStackTrace();
        }
        return instance;
    }
}
