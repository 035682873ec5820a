/* Stand-in for the QQ open SDK (com.tencent.tauth, open_sdk.jar). Only the members the shell calls. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
