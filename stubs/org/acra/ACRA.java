/*
 * Stand-in for ACRA 4.9.2 (crash reporting). The real library is served but cannot run under
 * Robolectric at SDK 35: ACRA.init uses com.android.internal.util.Predicate, which that SDK no
 * longer has, and it is built against support-v4 24.1.1, which is not served. See README.
 */
package org.acra;

import android.app.Application;

import org.acra.annotation.ReportsCrashes;

/** Keeps the application's crash-report settings; sends no reports. */
public final class ACRA {
    private static ReportsCrashes config;

    private ACRA() {
    }

    public static void init(Application application) {
        config = application.getClass().getAnnotation(ReportsCrashes.class);
    }

    public static ReportsCrashes getConfig() {
        return config;
    }
}
