package com.u2020.sdk.sched.internal.platform;

public class Platform {

    /**
     * @return <code>false</code> if the app is running on the JVM, <code>true</code> if the app is running on Android.
     */
    public static boolean isAndroid() {
        // Android reports java.vm.name as "Dalvik"; any other value, or a missing property, yields
        // false.
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

}
