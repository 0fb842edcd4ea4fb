/*
 * Stand-in for the AMap search SDK's com.amap.api.services.core.AMapException: the error of a
 * search call; code 1000 means the request went through.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    private final int errorCode;

    public AMapException() {
        this("请求正常", CODE_AMAP_SUCCESS);
    }

    public AMapException(String errorMessage, int errorCode) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
