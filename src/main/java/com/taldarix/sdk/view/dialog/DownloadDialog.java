/*
 * Builds a yes/no dialog once in the constructor and shows it on demand, with each button
 * reporting to the given listener.
 */
package com.taldarix.sdk.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 询问是否下载Taldarix App
 */
public class DownloadDialog {
    private final AlertDialog dialog;

    /**
     * The listener is called without a null check, so it must not be null. The context must be
     * able to show a dialog window, normally an Activity.
     */
    public DownloadDialog(Context context, final DownloadListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("未安装Taldarix，是否下载？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.cancel();
                    }
                })
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.confirm();
                    }
                })
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface DownloadListener {
        void cancel();

        void confirm();
    }
}
