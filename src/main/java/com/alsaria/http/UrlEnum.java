package com.alsaria.http;

/**
 * Endpoint descriptor exposing host, method name, version and status.
 */
public interface UrlEnum {
    int getStatus();

    String getHost();

    String getMethod();

    String getVersion();
}
