/*
 * Deprecated alias of UserAgrementCallback that adds no methods.
 */
package com.belnotec.yegameSdk.yegame;

@Deprecated
public interface ZW2UserAgrementCallback extends UserAgrementCallback {

}
