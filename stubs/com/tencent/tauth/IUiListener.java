/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth.IUiListener), written for this project
 * from the app's calls. Only the members the app implements.
 */
package com.tencent.tauth;

/**
 * Result of a login, share or avatar request.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
