/*
 * Declares one initialisation call taking the host Activity and its saved state.
 */
package com.melraria.core.base;

import android.app.Activity;
import android.os.Bundle;

public interface IComponent {
    void u7Init(Activity activity, Bundle savedInstanceState);
}
