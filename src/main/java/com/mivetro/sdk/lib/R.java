package com.mivetro.sdk.lib;

/**
 * Class used to reference the application resources.
 *
 */
public final class R {
    private R() {
    }
}
