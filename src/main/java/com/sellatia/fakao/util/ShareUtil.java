/*
 * Turns bitmaps, streams, URLs and file ranges into byte arrays, builds size-capped thumbnails,
 * and shares forum posts, web links and images into an IM group chat. The share methods each
 * produce a TIMMessage and hand it to send2Group. send2Group attaches offline-push settings, sends
 * the message through the group conversation, reports the outcome to a server log call and, on
 * success, offers to open that chat. Image sharing first goes through uploadFile, which uploads
 * the file to object storage, turns the object key into a public URL, and only then builds and
 * sends an image message. Callbacks that show UI check that the Activity is not finishing or
 * destroyed first.
 */
package com.sellatia.fakao.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.FileUploadUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareUtil {
    private static final String TAG = "ShareUtil";
    // 解码图片时允许的最大像素数
    private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;

    /**
     * Encodes as PNG, which is lossless, so the quality argument has no effect. With needRecycle
     * set, the bitmap is recycled after encoding, so the caller must not draw or reuse it
     * afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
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
     * At most one fallback is tried: PNG first and, when its length exceeds maxSize, a single JPEG
     * at quality 100 that is returned even if it is still larger than maxSize.
     */
    public static byte[] bitmap2Bytes(Bitmap bm,int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //总体而言，32位图>24位图>16位图>8位图，PNG>JPEG>BMP,真彩色最客观全面，索引色更加占用空间,Bitmap.Config
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);//*png不会损失细节，而jpeg会压缩细节
        int len= baos.toByteArray().length;
        if(len > maxSize) {
            // Reset is needed so the JPEG bytes replace the PNG bytes instead of being appended to
            // them.
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);//*png不会损失细节，而jpeg会压缩细节
        }
        return baos.toByteArray();
    }
    /**
     * Returns null on a malformed URL, an I/O error or a status other than 200. In each case
     * inStream stays null, and inputStreamToByte catches the resulting exception and returns null.
     */
    public static byte[] getHtmlByteArray(final String url) {
        URL htmlUrl = null;
        InputStream inStream = null;
        HttpURLConnection connection = null;
        try {
            htmlUrl = new URL(url);
            connection = (HttpURLConnection)htmlUrl.openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = connection.getInputStream();
            }
        }
        catch (MalformedURLException e ) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
        byte[] result = inputStreamToByte(inStream);
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The connection is released only after the body has been copied, since the stream is read
        // from the open connection.
        if (connection != null) {
            connection.disconnect();
        }
        return result;
    }

    /**
     * Copies one byte at a time until read returns -1. Any exception, including one from a null
     * stream, makes it return null. The stream is not closed here, so closing it stays with the
     * caller.
     */
    public static byte[] inputStreamToByte(InputStream is) {
        try{
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bao.write(ch);
            }
            byte imgdata[] = bao.toByteArray();
            bao.close();
            return imgdata;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Reads len bytes starting at offset. A len of -1 means the whole file length, which only
     * passes the range check when offset is 0: for a 100-byte file with offset 10, len becomes
     * 100, and 10 + 100 > 100 returns null. Null is also returned for a null name, a missing file,
     * a negative offset, a non-positive len or a read error.
     */
    public static byte[] readFromFile(String fileName, int offset, int len) {
        if (fileName == null) {
            return null;
        }

        File file = new File(fileName);
        if (!file.exists()) {
            LogUtils.iTag(TAG, "readFromFile: file not found");
            return null;
        }

        if (len == -1) {
            len = (int) file.length();
        }

        LogUtils.dTag(TAG, "readFromFile : offset = " + offset + " len = " + len
                + " offset + len = " + (offset + len));

        if(offset < 0){
            LogUtils.eTag(TAG, "readFromFile invalid offset:" + offset);
            return null;
        }
        if(len <= 0 ){
            LogUtils.eTag(TAG, "readFromFile invalid len:" + len);
            return null;
        }
        if((offset + len) > (int) file.length()){
            LogUtils.eTag(TAG, "readFromFile invalid file len:" + file.length());
            return null;
        }

        byte[] b = null;
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(fileName, "r");
            b = new byte[len]; // 创建合适文件大小的数组
            in.seek(offset);
            // readFully either fills all len bytes or throws, so a failed read yields null through
            // the catch rather than a partly filled array.
            in.readFully(b);

        } catch (Exception e) {
            LogUtils.eTag(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
            b = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * Decodes in two passes: first only the bounds, then a subsampled bitmap that is scaled and,
     * if crop is set, center-cropped to exactly width x height. Without crop, the result fits
     * inside the box and keeps its aspect ratio. An OutOfMemoryError or a failed decode returns
     * null.
     */
    public static Bitmap extractThumbNail(final String path, final int height, final int width, final boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            options.inJustDecodeBounds = true;
            Bitmap tmp = BitmapFactory.decodeFile(path, options);
            if (tmp != null) {
                tmp.recycle();
            }

            LogUtils.dTag(TAG, "extractThumbNail: round=" + width + "x" + height + ", crop=" + crop);
            // Ratio of source to target on each axis; for a 4000x3000 source and a 400x400 box,
            // beX is 10 and beY is 7.5.
            final double beY = (double) options.outHeight * 1.0 / (double) height;
            final double beX = (double) options.outWidth * 1.0 / (double) width;
            LogUtils.dTag(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);
            // 取值规则：若inSampleSize为非法值，则置inSampleSize为1，若inSampleSize大于0，但不是2的N次幂，则取比inSampleSize大的第一个2的N次幂，如：inSampleSize等于3，则取值为4:
            options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY) : (beY < beX ? beX : beY));
            // Crop takes the smaller ratio, so the decoded image still covers the box on both
            // axes, while fit takes the larger one. In the example, crop gives 7 and fit gives 10;
            // values below 1 become 1.
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }
            // Divides the source pixels by the sample size itself, not its square, and raises the
            // sample size by 1 until the result is under the cap. For 4000x3000 at 7 this gives
            // about 1.71 million, below 2,764,800, so it stays 7.
            while (options.outHeight * options.outWidth / options.inSampleSize > MAX_DECODE_PICTURE_SIZE) {   //如果分配到内存过大则缩小到可载入内存大小
                options.inSampleSize += 1;
            }

            int newHeight = height;
            int newWidth = width;
            // Works out the scaled size with the aspect ratio kept. Crop matches the side with the
            // smaller ratio to the box, so 4000x3000 into 400x400 becomes 533x400. Fit matches the
            // side with the larger ratio, giving 400x300.
            if (crop) {
                if (beY > beX) {
                    newHeight = (int) ((newWidth * 1.0 * options.outHeight) / options.outWidth);
                } else {
                    newWidth = (int) ((newHeight * 1.0 * options.outWidth) / options.outHeight);
                }
            } else {
                if (beY < beX) {
                    newHeight = (int) ((newWidth * 1.0 * options.outHeight) / options.outWidth);
                } else {
                    newWidth = (int) ((newHeight * 1.0 * options.outWidth) / options.outHeight);
                }
            }

            // The second pass decodes pixels, still using the inSampleSize chosen above.
            options.inJustDecodeBounds = false;
            LogUtils.iTag(TAG, "bitmap required size=" + newWidth + "x" + newHeight
                    + ", orig=" + options.outWidth + "x" + options.outHeight + ", sample=" + options.inSampleSize);
            Bitmap bm = BitmapFactory.decodeFile(path, options);
            if (bm == null) {
                LogUtils.eTag(TAG, "bitmap decode failed");
                return null;
            }

            LogUtils.iTag(TAG, "bitmap decoded size=" + bm.getWidth() + "x" + bm.getHeight());
            Bitmap scale = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
            // createScaledBitmap can return the same object when the size already matches, so the
            // source is recycled only when a new bitmap comes back.
            if (scale != null && scale != bm) {
                bm.recycle();
                bm = scale;
            }

            if (crop) {
                // Shifting right by one halves the excess so the crop is centered: for 533x400 the
                // x offset is 66 and y is 0, giving 400x400.
                final Bitmap cropped = Bitmap.createBitmap(bm, (bm.getWidth() - width) >> 1, (bm.getHeight() - height) >> 1,
                        width, height);
                if (cropped == null || cropped == bm) {
                    return bm;
                }

                bm.recycle();
                bm = cropped;
                LogUtils.iTag(TAG, "bitmap croped size=" + bm.getWidth() + "x" + bm.getHeight());
            }
            return bm;

        } catch (final OutOfMemoryError e) {
            LogUtils.eTag(TAG, "decode bitmap failed: " + e.getMessage());
        }

        return null;
    }
    /**
     * Scales so the longer side becomes 180 pixels, keeping the aspect ratio; 720x360 becomes
     * 180x90, and images smaller than 180 are enlarged.
     */
    public static Bitmap getThumb(Bitmap b) {
        int w = b.getWidth();
        int h = b.getHeight();
        float bounds = 180;
        float scale = bounds / (w>h?w:h);
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        return Bitmap.createBitmap(b, 0, 0, w, h, matrix, false);
    }
    /**
     * scale serves twice. Times 1000, it is a byte threshold for the pixel buffer, under which the
     * bitmap is returned as is. It is also the target length of the longer side. With scale 300, a
     * bitmap of 1600 row bytes and 400 rows (640,000 bytes) exceeds 300,000 and becomes 300x300.
     */
    public static Bitmap getThumb(Bitmap b, float scale) {
        if (b.getRowBytes() * b.getHeight() < 1000 * scale) {
            return b;
        }
        int w = b.getWidth();
        int h = b.getHeight();
        Matrix matrix = new Matrix();
        float bounds = scale;
        scale = bounds / (w>h?w:h);
        matrix.preScale(scale, scale);
        return Bitmap.createBitmap(b, 0, 0, w, h, matrix, false);
    }
    /**
     * Tries PNG, then JPEG at qualities 100, 90 and down to 20 while the output exceeds maxSize.
     * When quality reaches 10 the loop stops without encoding again, so the last output may still
     * exceed maxSize.
     */
    public static byte[] bitmapBytes(Bitmap b, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //总体而言，32位图>24位图>16位图>8位图，PNG>JPEG>BMP,真彩色最客观全面，索引色更加占用空间,Bitmap.Config
        b.compress(Bitmap.CompressFormat.PNG, 100, baos);//*png不会损失细节，而jpeg会压缩细节
        int i = 100;
        while(baos.toByteArray().length > maxSize) {
            if (i == 10) {
                break;
            }
            baos.reset();
            b.compress(Bitmap.CompressFormat.JPEG, i, baos);//*png不会损失细节，而jpeg会压缩细节
            i-=10;
        }
        return baos.toByteArray();
    }

    /**
     * Null, empty or unparseable text yields defaultVal.
     */
    public static int parseInt(String str, int defaultVal) {
        int ret = defaultVal;
        try {
            if (str != null && str.length() > 0) {
                ret = Integer.parseInt(str);
            }
        } catch (Exception e) {
            ret = defaultVal;
        }
        return ret;
    }

    public static void shareBbs2Group(final Activity a, final String groupId, MainPost post){
        // A null message from the builder is handled by send2Group with a toast.
        final TIMMessage message = CustomMessage.createShareBbsMessage(post);
        send2Group(a, groupId, message);
    }

    public static void shareWeb2Group(final Activity a, final String groupId, ShareBean shareBean){
        final TIMMessage message = CustomMessage.createShareMsg(shareBean);
        send2Group(a, groupId, message);
    }

    /**
     * Images are not sent directly: the file at shareBean.filePath is uploaded first and sent as a
     * URL-based image message once the upload succeeds.
     */
    public static void shareImg2Group(final Activity a, final String groupId, ShareBean shareBean){
        String imgFilePath = shareBean.filePath;

        File img = new File(imgFilePath);
        uploadFile(a, img, groupId);
    }

    /**
     * Sends to the group conversation for groupId. Every outcome is passed to log, with the sent
     * message's seq, timestamp and rand on success and zeros on failure.
     */
    public static void send2Group(final Activity a, final String groupId, TIMMessage message){
        if (message == null){
            MyApplication.getMyApplication().toast("创建消息失败",Toast.LENGTH_SHORT);
            return;
        }

        final TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        // Captured before sending so both callbacks log the same message content.
        final CustomMessage.NormalMessage normalMessage = new CustomMessage(message).getNormalMessage();

        // The offline push text is built from the message content and the group name.
        message.setOfflinePushSettings(CustomMessage.getOffLineMsg(new CustomMessage(message).getNormalMessage(),
                conversation.getGroupName(),
                TIMConversationType.Group));
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String errorMsg) {
                MyApplication.getMyApplication().toast("分享失败" + code,Toast.LENGTH_SHORT);

                log(a, normalMessage, groupId, TIMConversationType.Group, String.valueOf(code), new Long[]{0L, 0L, 0L});
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                log(a, normalMessage, groupId, TIMConversationType.Group, "0",
                        new Long[]{timMessage.getSeq(), timMessage.timestamp(), timMessage.getRand()});

                // Logging has already run at this point; only the dialog is skipped once the
                // Activity is gone.
                if (a.isFinishing() || a.isDestroyed()) {
                    return;
                }
                DialogUtil.showHint(a, "分享成功，是否进入群聊查看", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The chat title and avatar come from IMFragment.groupList. If that list
                        // is null or has no group with groupId, a toast is shown instead of
                        // opening the chat.
                        if (IMFragment.groupList != null){
                            for (IMGroup imGroup : IMFragment.groupList) {
                                if (imGroup.getId().equals(groupId)) {
                                    // Other activities are finished before the chat is opened.
                                    ActivityCollector.finishOtherActivity();
                                    ChatActivity.startInstanceActivity(a, TIMConversationType.Group, groupId,  imGroup.getName(), imGroup.getFaceUrl());
                                    return;
                                }
                            }
                        }
                        MyApplication.getMyApplication().toast("进入群聊失败，请返回查看", Toast.LENGTH_SHORT);
                    }
                }, null);
            }
        });
    }

    // ids holds the message's seq, timestamp and rand, in that order
    public static void log(Context context, CustomMessage.NormalMessage normalMessage, String msgId, TIMConversationType timConversationType, String resultCode, Long[] ids) {
        // Fire-and-forget report: the call is enqueued and both callbacks are empty, so a failed
        // report goes unnoticed. Group conversations are sent as type 2 and all others as 1; ids
        // must hold at least three elements.
        RestClient.getTestLogApi().log(UserRouterService.getUserIdentifier(),
                msgId,
                timConversationType== TIMConversationType.Group?2:1,
                JSON.toJSONString(normalMessage),
                System.currentTimeMillis(),
                normalMessage.getType(),
                normalMessage.getContent(),
                DeviceUtil.getNetType(context),
                resultCode,
                ids[0], ids[1], ids[2])
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * The progress dialog shown here is dismissed in both upload callbacks.
     */
    private static void uploadFile(final Activity a, File img, final String groupId) {
        final RemindDialog remindDialog = new RemindDialog(a);
        remindDialog.show();
        FileUploadUtil.uploadFile(FileUploadUtil.objectKeyImg,img , null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                remindDialog.dismiss();
                MyLog.d("PutObject", "UploadSuccess");
                MyLog.d("ETag", result.getETag());
                MyLog.d("RequestId", result.getRequestId());
                File uploadFile = new File(request.getUploadFilePath());
                // Public URL for the uploaded object, built from the bucket name and the request's
                // object key.
                String url = MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                MyLog.d("devlog", "url=" + url);

                // Only object keys under the image prefix produce a message; an upload under any
                // other key ends here with nothing sent.
                if (request.getObjectKey().startsWith(FileUploadUtil.objectKeyImg)) {
                    // Image dimensions are read from the local file path and carried in the
                    // message.
                    final int[] whInfo = BitmapUtil.getImgWH(request.getUploadFilePath());
                    TIMMessage message = CustomMessage.createImgMessage(url, whInfo[0], whInfo[1]);
                    // Checked before sending, because send2Group later shows UI on this Activity.
                    if (a.isFinishing() || a.isDestroyed()) {
                        return;
                    }
                    send2Group(a, groupId, message);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                remindDialog.dismiss();
                // Client exceptions, such as network errors, are only printed; service exceptions
                // have their error code, request id, host id and raw message logged.
                MyApplication.getMyApplication().toast("发送失败",Toast.LENGTH_SHORT);
                if (clientException != null) {
                    // 客户端异常，如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    MyLog.d("ErrorCode", serviceException.getErrorCode());
                    MyLog.d("RequestId", serviceException.getRequestId());
                    MyLog.d("HostId", serviceException.getHostId());
                    MyLog.d("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
}
