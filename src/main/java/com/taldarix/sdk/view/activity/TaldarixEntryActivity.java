/*
 * Trampoline activity with no UI: each launch hands its Intent to SendManager's onResp and then
 * finishes at once, so the returned message is processed without leaving a screen behind.
 */
package com.taldarix.sdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.taldarix.sdk.manager.SendManager;
import com.taldarix.sdk.utils.TaldarixLog;

/**
 * 跳板Activity，用以接收返回的消息
 */
public class TaldarixEntryActivity extends Activity {
    private static final String TAG = "TaldarixEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaldarixLog.i(TAG, "onCreate");
        SendManager.getInstance().onResp(getIntent());
        finish();
    }
}
