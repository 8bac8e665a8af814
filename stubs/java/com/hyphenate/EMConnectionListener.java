// Stand-in for the EaseMob (Hyphenate) chat SDK: listener of the server connection, which the stand-in never reports on (not rebuilt).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
