/*
 * Lets the system installer read packages that the SDK stores under two folders. install builds a
 * content Uri from a file's parent folder name and file name and opens it with the installer;
 * openFile maps such a Uri back to a file. The folders are resolved from the provider's context on
 * every call. Every other provider operation returns null or 0.
 */
package com.ms.sdk.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 安装包的 FileProvider: 以 content://{包名}.fileprovider/{目录名}/{文件名} 只读提供 SDK 存放安装包的目录
 * (外部缓存的 update, 外部文件的 Download) 里的文件, 并把安装包交给系统安装器.
 */
public class ApkFileProvider extends ContentProvider {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * 把安装包以 content:// Uri 交给系统安装器, 并允许它读取.
     */
    public static void install(Context context, File apk) {
        Uri uri = new Uri.Builder().scheme("content").authority(context.getPackageName() + ".fileprovider")
                .appendPath(apk.getParentFile().getName()).appendPath(apk.getName()).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // NEW_TASK lets a non-Activity context start the installer. The read grant lets the
        // installer open this content Uri without its own access to the app's storage.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        File[] folders = {new File(getContext().getExternalCacheDir(), "update"),
                getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)};
        for (File folder : folders) {
            // Only two-segment paths are served. The first segment must equal a folder's name
            // ("update" or "Download"), so update/a.apk opens a.apk inside the external cache's
            // update folder.
            if (path.size() == 2 && folder.getName().equals(path.get(0))) {
                // The requested mode is ignored, and the file is always opened read-only.
                return ParcelFileDescriptor.open(new File(folder, path.get(1)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        // Reached for any other segment count or an unknown folder name.
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports the package archive type, whatever file it names.
        return APK_TYPE;
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up, because openFile resolves its folders on each call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries, inserts, deletes and updates are not supported and return null or 0.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
