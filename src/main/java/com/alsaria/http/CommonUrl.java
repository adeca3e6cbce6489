/*
 * Enum of endpoint descriptors implementing UrlEnum. Its one constant, LoginOut, pairs the API
 * host with the "logout" method, version "1.0", an empty description and status 0.
 */
package com.alsaria.http;

public enum CommonUrl implements UrlEnum {
    LoginOut(BaseAPI.URL_API_F, "logout", "1.0", "");

    /**
     * Copied from BaseAPI.URL_API_F when the enum class initializes, so later reassignment of that
     * static field does not change it.
     */
    private String host;
    private String method;
    private String version;
    private String desc;
    private int status;

    CommonUrl(String host, String method, String version, String desc) {
        // The four-argument form delegates with a status of 0.
        this(host, method, version, 0, desc);
    }

    CommonUrl(String host, String method, String version, int status, String desc) {
        this.host = host;
        this.method = method;
        this.version = version;
        this.status = status;
        this.desc = desc;
    }

    @Override
    public int getStatus() {
        return status;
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

    public String getDesc() {
        return desc;
    }
}
