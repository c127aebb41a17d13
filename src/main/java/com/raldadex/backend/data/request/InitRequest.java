package com.raldadex.backend.data.request;

import com.raldadex.backend.base.data.request.BaseRequest;

public class InitRequest extends BaseRequest {

    /**
     * Two int and four String arguments; same-typed arguments can be swapped without a compile
     * error.
     */
    public int deviceType;
    public String deviceName;
    public String osVersion;
    public int versionCode;
    public String applicationName;
    public String packageName;

    public InitRequest(int deviceType, String deviceName, String osVersion,
                       int versionCode, String applicationName, String packageName) {
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.osVersion = osVersion;
        this.versionCode = versionCode;
        this.applicationName = applicationName;
        this.packageName = packageName;
    }

    /**
     * Leaves every String null and both ints at 0.
     */
    public InitRequest() {}
}
