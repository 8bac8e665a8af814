// Stand-in for the EaseMob (Hyphenate) chat SDK: the result of a sign-in or sign-out (not rebuilt).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
