/*
 * Static holder for the running Application, reachable from code that has no Context.
 */
package com.mivorio.dev803141.app1046457.common;

import android.app.Application;

public final class AppGlobals {
    /** The running application, set by MivorioApplication.onCreate. */
    public static Application app;

    private AppGlobals() {
    }
}
