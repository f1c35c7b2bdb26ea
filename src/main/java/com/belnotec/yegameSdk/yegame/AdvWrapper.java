/*
 * Supplies the AdvContract implementation; unwrap returns a new FallbackAdvContract on each call.
 */
package com.belnotec.yegameSdk.yegame;

import com.belnotec.yegameSdk.yegame.fallback.FallbackAdvContract;

public class AdvWrapper {
    public static AdvContract unwrap() {
        return new FallbackAdvContract();
    }
}
