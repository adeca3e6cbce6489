/*
 * Enum of the home module's HTTP endpoints; each constant carries the host, method name and API
 * version that HomeBiz puts into the request, plus a status that the three-argument constructor
 * sets to 0.
 */
package com.alsaria.home.app;

import com.alsaria.http.BaseAPI;
import com.alsaria.http.UrlEnum;

public enum HomeUrl implements UrlEnum {
    /**
     * The method name becomes the {path} segment and "1.0" the {version} segment of HomeApi's URL.
     */
    CHECK_VERSION_UPDATE(BaseAPI.URL_API_F, "checkVersionUpdate", "1.0");

    private String version;
    private String host;
    private String method;
    private int status;

    HomeUrl(String host, String method, String version) {
        this(host, method, version, 0);
    }

    HomeUrl(String host, String method, String version, int status) {
        this.host = host;
        this.method = method;
        this.version = version;
        this.status = status;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public int getStatus() {
        return status;
    }

}
