package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the registration outcome
 * passed to XGPushBaseReceiver.onRegisterResult. The app reads nothing from it.
 */
public class XGPushRegisterResult {
}
