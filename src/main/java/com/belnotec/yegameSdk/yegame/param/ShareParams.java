package com.belnotec.yegameSdk.yegame.param;

/**
 * What the game asks to share. No channel of this build shares, so it carries nothing yet.
 */
public class ShareParams {
}
