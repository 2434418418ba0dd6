// Stand-in for VersionParams (com.allenliu.versionchecklib): a minimal working replacement written for this project.
package com.allenliu.versionchecklib.core;

import android.app.Activity;
import android.app.Service;

import java.io.Serializable;

/**
 * The settings of one version check. AllenChecker hands it to the service in the Intent extra
 * {@link AllenChecker#EXTRA_VERSION_PARAMS} (Serializable); the service reads it with the getters.
 */
public class VersionParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private String requestUrl;
    private Class<? extends Service> service;
    private Class<? extends Activity> customDownloadActivityClass;
    private long pauseRequestTime;
    private String downloadAPKPath;

    private VersionParams() {
    }

    /** The address that answers with the latest version. */
    public String getRequestUrl() {
        return requestUrl;
    }

    /** The service that does the check. */
    public Class<? extends Service> getService() {
        return service;
    }

    /** The screen that asks the user about the update. */
    public Class<? extends Activity> getCustomDownloadActivityClass() {
        return customDownloadActivityClass;
    }


    /** The folder the APK is downloaded into. */
    public String getDownloadAPKPath() {
        return downloadAPKPath;
    }

    public static class Builder {
        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String requestUrl) {
            params.requestUrl = requestUrl;
            return this;
        }

        public Builder setService(Class<? extends Service> service) {
            params.service = service;
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<? extends Activity> activityClass) {
            params.customDownloadActivityClass = activityClass;
            return this;
        }

        public Builder setPauseRequestTime(long pauseRequestTime) {
            params.pauseRequestTime = pauseRequestTime;
            return this;
        }

        public Builder setDownloadAPKPath(String downloadAPKPath) {
            params.downloadAPKPath = downloadAPKPath;
            return this;
        }

        public VersionParams build() {
            VersionParams copy = new VersionParams();
            copy.requestUrl = params.requestUrl;
            copy.service = params.service;
            copy.customDownloadActivityClass = params.customDownloadActivityClass;
            copy.pauseRequestTime = params.pauseRequestTime;
            copy.downloadAPKPath = params.downloadAPKPath;
            return copy;
        }
    }
}
