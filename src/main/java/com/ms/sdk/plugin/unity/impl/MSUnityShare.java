/*
 * Bridges share requests from the Unity layer into the SDK's action router. Each public method
 * turns platform and scene integers into string keys in a parameter map and sends the map to
 * MSLDSDK.action under a share route. The asynchronous result is relayed to the caller's
 * IMsCallBack through CallBackUtil, with code 0 on success or the SDK's own code on failure. Image
 * bytes are sent as lowercase hex strings, and webpage thumbnails are first decoded, scaled to a
 * square and re-encoded as PNG. A single lazily created instance is shared, every call uses the
 * activity inherited from MSUnityBase, and detectInstall is the one synchronous query.
 */
package com.ms.sdk.plugin.unity.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.core.callback.MSLDCallback;
import com.ms.sdk.plugin.unity.callback.IMsCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * 渠道分享
 */
public class MSUnityShare extends MSUnityBase {

    private static MSUnityShare instance;
    private MSUnityShare() {
        // TAG is inherited from MSUnityBase and prefixes every log line this class writes.
        TAG = "MSUnityShare";
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * private constructor runs once.
     */
    public static MSUnityShare getInstance() {
        if (instance == null) {
            instance = new MSUnityShare();
        }
        return instance;
    }

    /**
     * 分享图片
     * @param platForm 0 微信 1 QQ 2微博
     * @param scene 分享场景 0 微信好友
     * @param imageBytes 相册byte
     * @param text 微博分享文本
     * @param callBack 回调
     */
    public void msldShareImage(int platForm, int scene, byte[] imageBytes, String text, IMsCallBack callBack) {
        MSLog.d(TAG,"MSUnityShare msldShareImage ");
        HashMap<String,Object> params = new HashMap<>();

        // Maps platform and scene to the scene key; for example platForm 1 with scene 1 gives
        // qqQzone. A scene other than 0 or 1 on platforms 0 and 1, or any platform outside 0 to 2,
        // leaves no scene key in the map, and text is added only for platform 2.
        if(platForm == 0){
            if(scene == 0){
                params.put("scene", "wechatSession");
            } else if(scene == 1){
                params.put("scene", "wechatTimeline");
            }
        } else if(platForm == 1){
            if(scene == 0){
                params.put("scene", "qqFriend");
            } else if(scene == 1){
                params.put("scene", "qqQzone");
            }
        } else if(platForm == 2){
            params.put("scene", "weibo");
            params.put("text", text);
        }

        // The raw bytes are hex encoded at their original size; null or empty bytes make
        // toHexString return null, so the image key then maps to null.
        params.put("image", toHexString(imageBytes));

        // The request is asynchronous: success is forwarded with code 0, and failure with the
        // SDK's own code, message and data.
        MSLDSDK.action(activity, "share/image", params, new MSLDCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                MSLog.d(TAG, "onSuccess: 分享调用成功" );
                CallBackUtil.onCallBack(0, msg, data, callBack);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                MSLog.d(TAG, "onFail: 分享调用失败" );
                CallBackUtil.onCallBack(code, msg, data, callBack);
            }
        });
    }

    /**
     * 分享图片
     * @param platForm 0 微信 1 QQ 2微博
     * @param scene 分享场景 0 微信好友
     * @param filePath 相册路径
     * @param text 微博分享文本
     * @param callBack 回调
     */
    public void msldShareImage(int platForm, int scene, String filePath, String text, IMsCallBack callBack) {
        MSLog.d(TAG,"MSUnityShare msldShareImage ");
        HashMap<String,Object> params = new HashMap<>();

        if(platForm == 0){
            if(scene == 0){
                params.put("scene", "wechatSession");
            } else if(scene == 1){
                params.put("scene", "wechatTimeline");
            }
        } else if(platForm == 1){
            if(scene == 0){
                params.put("scene", "qqFriend");
            } else if(scene == 1){
                params.put("scene", "qqQzone");
            }
        } else if(platForm == 2){
            params.put("scene", "weibo");
            params.put("text", text);
        }

        // Unlike the byte-array overload, the path string is passed through unchanged, and the
        // file is neither read nor checked here.
        params.put("image", filePath);

        MSLDSDK.action(activity, "share/image", params, new MSLDCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                MSLog.d(TAG, "onSuccess: 分享调用成功" );
                CallBackUtil.onCallBack(0, msg, data, callBack);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                MSLog.d(TAG, "onFail: 分享调用失败" );
                CallBackUtil.onCallBack(code, msg, data, callBack);
            }
        });
    }

    /**
     * 分享链接
     * @param platForm 0 微信 1 QQ 2微博
     * @param scene 分享场景 0 微信好友
     * @param webpageUrl 链接地址
     * @param title 标题
     * @param description 描述
     * @param iconBytes 图标文件数据
     * @param text 微博分享文本
     * @param callBack 回调
     */
    public void msldShareWebpage(int platForm, int scene, String webpageUrl, String title,
                                 String description, byte[] iconBytes, String text, IMsCallBack callBack) {
        MSLog.d(TAG,"MSUnityShare msldShareWebpage ");
        HashMap<String,Object> params = new HashMap<>();
        // Stays null for platform 1 or an unknown platform, so thumbImage is then sent as null;
        // only platforms 0 and 2 get a thumbnail.
        String imageHex = null;
        if(platForm == 0){
            if(scene == 0){
                params.put("scene", "wechatSession");
            } else if(scene == 1){
                params.put("scene", "wechatTimeline");
            }
            // The icon is decoded and scaled to 96 by 96 pixels before hex encoding; a failed
            // decode gives an empty string rather than null.
            imageHex = toHexString(iconBytes, 96);
        } else if(platForm == 1){
            if(scene == 0){
                params.put("scene", "qqFriend");
            } else if(scene == 1){
                params.put("scene", "qqQzone");
            }
        } else if(platForm == 2){
            params.put("scene", "weibo");
            params.put("text", text);
            imageHex = toHexString(iconBytes, 96);
        }

        // These four keys are added for every platform, even when no scene key was set.
        params.put("webpageUrl", webpageUrl);
        params.put("title", title);
        params.put("description", description);
        params.put("thumbImage", imageHex);

        MSLDSDK.action(activity, "share/webpage", params, new MSLDCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                MSLog.d(TAG, "onSuccess: 分享调用成功" );
                CallBackUtil.onCallBack(0, msg, data, callBack);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                MSLog.d(TAG, "onFail: 分享调用失败" );
                CallBackUtil.onCallBack(code, msg, data, callBack);
            }
        });
    }

    /**
     * @param originId 小程序原始id
     * @param imageBytes 图片数据
     * @param webpageUrl 链接地址
     * @param title 标题
     * @param description 描述
     * @param path 小程序路径
     * @param version 小程序版本
     * @param withShareTicket 是否携带shareTicket
     * @param callBack 回调函数
     */
    public void msldWeChatShareMiniProgram(String originId, byte[] imageBytes, String webpageUrl, String title,
                                           String description, String path, int version,
                                           boolean withShareTicket, IMsCallBack callBack) {
        MSLog.d(TAG,"MSUnityShare msldWeChatShareMiniProgram ");
        HashMap<String,Object> params = new HashMap<>();
        // There is no platform switch here. originId goes under userName, version is sent as the
        // raw integer under miniprogramType, and the image bytes are hex encoded without scaling.
        params.put("userName", originId);
        params.put("path", path);
        params.put("miniprogramType", version);
        params.put("title", title);
        params.put("webpageUrl", webpageUrl);
        params.put("description", description);
        params.put("thumbImage", toHexString(imageBytes));
        params.put("withShareTicket", withShareTicket);


        MSLDSDK.action(activity, "share/miniProgram", params, new MSLDCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                MSLog.d(TAG, "onSuccess: 分享调用成功" );
                CallBackUtil.onCallBack(0, msg, data, callBack);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                MSLog.d(TAG, "onFail: 分享调用失败" );
                CallBackUtil.onCallBack(code, msg, data, callBack);
            }
        });
    }

    /**
     * 跳转微信小程序
     * @param originId  小程序原始id
     * @param path  小程序路径
     * @param version 小程序版本
     */
    public void msldWeChatOpenMiniProgram(String originId, String path, int version,IMsCallBack callBack){
        MSLog.d(TAG,"MSUnityShare msldWeChatOpenMiniProgram ");
        HashMap<String,Object> params = new HashMap<>();
        params.put("userName", originId);
        params.put("path", path);
        params.put("miniprogramType", version);
        // Only the three identifying keys are sent to the launch route; no image or text goes with
        // them.
        MSLDSDK.action(activity, "share/launchminiProgram", params, new MSLDCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                MSLog.d(TAG, "onSuccess: 分享调用成功" );
                CallBackUtil.onCallBack(0, msg, data, callBack);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                MSLog.d(TAG, "onFail: 分享调用失败" );
                CallBackUtil.onCallBack(code, msg, data, callBack);
            }
        });
    }

    /**
     * 应用是否安装
     * @param platForm 0 微信 1 QQ 2微博
     * @return boolean 是否安装
     */
    public boolean detectInstall(int platForm) {
        MSLog.d(TAG,"MSUnityShare detectInstall ");
        // Any platForm other than 1 or 2, including negative values, falls back to wechat.
        String platFormName = "wechat";
        if(platForm == 1){
            platFormName = "qq";
        } else if(platForm == 2){
            platFormName = "weibo";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("appName", platFormName);
        Object result = MSLDSDK.syncAction(activity, "share/isInstall", params);
        // A null result maps to false; otherwise the result is cast to boolean, and a non-Boolean
        // object would throw ClassCastException.
        return result != null ? (boolean)result : false;
    }

    /**
     * Reads an image file, scales it to size by size pixels and returns the PNG bytes as hex. A
     * missing file or a FileNotFoundException yields an empty string.
     */
    private String getImageByte(String filename, int size) {
        File file = new File(filename);
        if (!file.exists()) {
            return "";
        }

        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(filename));
            Bitmap nbt =  Bitmap.createScaledBitmap(bitmap,
                    size, size, true);
            byte[] data = bmpToByteArray(nbt, true);
            return toHexString(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compresses the bitmap to PNG in memory and optionally recycles it. Recycling has to come
     * after compress, because compressing a recycled bitmap fails.
     */
    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Encodes each byte as two hex digits; null or empty input returns null rather than an empty
     * string.
     */
    private String toHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255; for example byte -1 becomes
            // 255 and prints as ff instead of ffffffff.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero so that every byte takes two characters; for
            // example byte 10 gives a, written as 0a.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toLowerCase();
    }

    /**
     * Decodes srcBytes as an image, scales it to a size by size square regardless of aspect ratio,
     * and hex encodes the PNG result. Null or empty input returns null, while any exception during
     * decoding or scaling returns an empty string.
     */
    private String toHexString(byte[] srcBytes, int size) {
        if (srcBytes == null || srcBytes.length <= 0) {
            return null;
        }
        try {
            //图片缩放为 size x size
            Bitmap nbt = BitmapFactory.decodeByteArray(srcBytes, 0, srcBytes.length);
            // The decoded bitmap reference is replaced by the scaled copy, and that copy is the
            // one bmpToByteArray recycles.
            nbt = Bitmap.createScaledBitmap(nbt, size, size, true);

            byte[] data = bmpToByteArray(nbt, true);
            return toHexString(data);
        }catch (Exception e){
            e.printStackTrace();
        }


        return "";
    }

}
