// Stand-in for AllenChecker (com.allenliu.versionchecklib): a minimal working replacement written for this project.
package com.allenliu.versionchecklib.core;

import android.content.Context;
import android.content.Intent;

/** Starts a version check: the service named in the params does the work. */
public final class AllenChecker {

    /** Intent extra (Serializable VersionParams) the service receives. */
    public static final String EXTRA_VERSION_PARAMS = "VERSION_PARAMS_KEY";

    private AllenChecker() {
    }

    /** Starts params.getService() with the params in {@link #EXTRA_VERSION_PARAMS}. */
    public static void startVersionCheck(Context context, VersionParams params) {
        if (params.getService() == null) {
            throw new IllegalArgumentException("VersionParams has no service (Builder.setService)");
        }
        Intent intent = new Intent(context, params.getService());
        intent.putExtra(EXTRA_VERSION_PARAMS, params);
        context.startService(intent);
    }
}
