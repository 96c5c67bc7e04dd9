// Stand-in for the QQ connect SDK's callback (no registry serves it).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
