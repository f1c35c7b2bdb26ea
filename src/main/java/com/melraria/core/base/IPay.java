/*
 * Adds one payment call taking PayParams to component initialisation.
 */
package com.melraria.core.base;

import com.melraria.core.data.PayParams;

public interface IPay extends IComponent{
    public void pay(PayParams params);
}
