/*
 * Callback pair that AlertUtils.showExitAlert calls for its confirm and cancel buttons.
 */
package com.melraria.util;

public interface AlertCallBack{
    public void onClickOk();
    public void onClickCancel();
}
