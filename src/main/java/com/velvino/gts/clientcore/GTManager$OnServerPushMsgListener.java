package com.velvino.gts.clientcore;

/**
 * Registered through addOnServerPushMsgListener to receive updates pushed by the server.
 */
public interface GTManager$OnServerPushMsgListener {
    void onAllPositionUpdate(int i);

    void onPendingUpdate(int i, String str);

    void onPositionUpdate(String str);

    void onPriceUpdate(String str);

    void onProductUpdate(String str);

    void onUserInfoUpdate();
}
