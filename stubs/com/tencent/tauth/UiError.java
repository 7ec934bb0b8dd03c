/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth.UiError), written for this project from
 * the app's calls. Only the members the app and the stand-in use.
 */
package com.tencent.tauth;

/**
 * Why a request failed.
 */
public class UiError {

    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
