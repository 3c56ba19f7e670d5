/*
 * Sends shares to WeChat through its open SDK: a mini-program card to a chat, or a captured view
 * as an image to the timeline. doShareMiniProgram writes a fallback thumbnail into the static
 * defalut_img_id and builds the request. It then takes the thumbnail from one of three sources (a
 * downloaded image, the description drawn into a view, or that fallback) before calling sendReq.
 * getViewToBitmap relies on layoutView and getCacheBitmapFromView to render a view that is never
 * shown, and each mini-program thumbnail passes through compressBitmap. defalut_img_id is shared
 * by all callers and rewritten by mini-program shares, so its value can depend on the last call.
 */
package com.lorlaren.common_code.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.FileDownloadCallback;
import com.lorlaren.common_code.net.DownloadBiz;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class WxShareProgram {

    /**
     * Values for the type argument of doShareMiniProgram; they select the fallback thumbnail, and
     * IMAGE_SHARE_NODE also enables the description-as-image thumbnail.
     */
    public static final int IMAGE_SHARE_NODE = 1;
    public static final int IMAGE_SHARE_SITE = 2;
    public static final int IMAGE_SHARE_OWNER = 3;

    /**
     * Fallback thumbnail resource. Because it is static, a type 2 share whose app name matches
     * none of the three names, or a type outside 1 to 3, keeps whatever an earlier call left here.
     */
    public static int defalut_img_id = R.mipmap.bg_share_mini_site;

    /**
     * File name under the external cache directory; every download reuses this one path, so a
     * later download overwrites an earlier one.
     */
    private static final String IMAGE_SHARE = "share_tmp.jpg";

    /**
     * @param context
     *         上下文
     * @param title
     * @param des
     * @param imgUrl
     *         返回内容里显示的图片，如不需要则填写null
     * @param type
     *         1:节点 2:现场 3:楼主
     */
    public static void doShareMiniProgram(final Activity context, String title,
            String des, String path,
            String imgUrl, final int type) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, RunTimeConstant
                .WX_APP_ID, true);
        // Stops with a toast before anything is built when WeChat is not installed, so no dialog
        // or download starts.
        if (!api.isWXAppInstalled()) {
            ToastView.showAutoDismiss(context, "您还未安装微信客户端");
            return;
        }
        if (IMAGE_SHARE_NODE == type) {
            defalut_img_id = R.mipmap.bg_share_mini_node;
        } else if (IMAGE_SHARE_SITE == type) {
            // For type 2 the image depends on which app build is running, found by comparing
            // RunTimeConstant.APP_NAME with each known name.
            if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_ZF)) {
                defalut_img_id = R.mipmap.bg_share_mini_site;
            } else if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_JYJ)) {
                defalut_img_id = R.mipmap.bg_share_mini_site_tydy;
            } else if (RunTimeConstant.APP_NAME.equals(RunTimeConstant.APP_NAME_XY)) {
                defalut_img_id = R.mipmap.logo;
            }
        } else if (IMAGE_SHARE_OWNER == type) {
            defalut_img_id = R.mipmap.bg_share_mini_owner;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.share-site.example"; // 兼容低版本的网页链接
        miniProgramObj.userName = RunTimeConstant
                .WX_USER_NAME; // 小程序原始id
        miniProgramObj.path = path;// 小程序页面路径
        final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title; // 小程序消息title
        msg.description = des;// 小程序消息desc
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the card to a chat, while the image share below uses
        // WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Registration happens here, after the install check; the timeline share registers before
        // its check.
        api.registerApp(RunTimeConstant.WX_APP_ID);
        // With an image URL the send waits for the download; req, msg and api are final so the
        // callbacks can complete and send them later.
        if (!TextUtils.isEmpty(imgUrl)) {
            //异步下载图片
            File imgFile = new File(
                    context.getExternalCacheDir()
                            .getAbsolutePath() + File.separator
                            + IMAGE_SHARE);
            // The loading dialog is dismissed in both callbacks, so it stays up until the download
            // either finishes or fails.
            ProgressDialogUtil.showLoadingDialog(context, R.string.loading);
            DownloadBiz.getInstance(context).downloadFileToChache(imgUrl, imgFile,
                    new FileDownloadCallback() {
                        @Override
                        public void onDone() {
                            // Both callbacks move to the UI thread before dismissing the dialog,
                            // decoding and sending.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogUtil.dismissLoadingDialog();
                                    // Decodes the same cache path the download wrote to; if that
                                    // file cannot be decoded the fallback resource is used, so a
                                    // share is still sent.
                                    Bitmap bmp = BitmapFactory
                                            .decodeFile(context
                                                            .getExternalCacheDir()
                                                            .getAbsolutePath() + File.separator
                                                            + IMAGE_SHARE);
                                    if (bmp == null) {
                                        bmp = BitmapFactory.decodeResource(context.getResources(),
                                                defalut_img_id);
                                    }
                                    msg.setThumbImage(compressBitmap(bmp));
                                    api.sendReq(req);
                                    // The thumbnail is set and the request sent before the bitmap
                                    // is recycled.
                                    bmp.recycle();
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogUtil.dismissLoadingDialog();
                                    // A failed download still sends the share, with the fallback
                                    // thumbnail.
                                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                                            defalut_img_id);
                                    msg.setThumbImage(compressBitmap(bmp));
                                    api.sendReq(req);
                                    bmp.recycle();
                                }
                            });
                        }
                    });
        } else {
            Bitmap img;
            // For a node share with a non-empty description and no image URL, the description text
            // is rendered as the thumbnail; if rendering gives null, the fallback resource is
            // decoded instead.
            if (IMAGE_SHARE_NODE == type && !TextUtils.isEmpty(des)) {
                img = getViewToBitmap(context, des);
                if (img == null) {
                    img = BitmapFactory.decodeResource(context.getResources(),
                            defalut_img_id);
                }
                msg.setThumbImage(compressBitmap(img));
                img.recycle();
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                        defalut_img_id);
                msg.setThumbImage(compressBitmap(bmp));
                bmp.recycle();
            }
            api.sendReq(req);
        }

    }

    /**
     * Renders the description into the text view of view_share_text_img, inflated with no parent,
     * sized to the screen width and 80% of it in height, e.g. a width of 1080 gives 1080 x 864.
     * Only that TextView is laid out and captured, not the inflated root.
     */
    public static Bitmap getViewToBitmap(Activity activity, String description) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.view_share_text_img, null);
        TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
        tv_des.setText(description);
        int width = AppUtils.getScreenWidth(activity);
        int height = (int) (width * 0.8);
        layoutView(tv_des, width, height);
        return getCacheBitmapFromView(tv_des);
    }

    // 函数功能：根据控件的宽和高，构建测量值并布局;调用此函数，相当于在XML文件中设置控件的宽和高;宽和高可以自己设定
    // 测量值中包含了尺寸及其模式，这个在XML文件中也是需要设置的
    public static void layoutView(View v, int width, int height) {
        // Gives the view fixed bounds, measures it with EXACTLY specs so the measured size equals
        // width and height, then lays it out again at that measured size; a view outside any
        // window has no size until this is done.
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec
                .makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec
                .makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    // 函数功能：根据给定的视图，返回其截屏快照，无法获取时返回null
    public static Bitmap getCacheBitmapFromView(View view) {
        // getDrawingCache can return null, for example for a view of zero size, and callers rely
        // on that null to choose their fallback.
        view.setDrawingCacheEnabled(true);// 设置可以截屏
        view.buildDrawingCache(true);
        Bitmap bmp = view.getDrawingCache();
        if (bmp != null) {
            // The bitmap from Bitmap.createBitmap is taken before the cache is turned off, and
            // that bitmap is what the caller gets.
            Bitmap bitmap = Bitmap.createBitmap(bmp);
            view.setDrawingCacheEnabled(false);
            return bitmap;
        } else {
            return null;
        }
    }

    private static String buildTransaction(final String type) {
        // A null type gives only the millisecond time; otherwise the time is appended to it, e.g.
        // "img" at 12345 ms gives "img12345".
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System
                .currentTimeMillis());
    }

    /**
     * Shrinks a thumbnail until its JPEG form is at most 96 KB (98,304 bytes) and returns the
     * bitmap decoded from those bytes. The first pass encodes at quality 100 only so its bounds
     * can be read; the input is then scaled to 80% and encoded at quality 50.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {

        // 质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // Returns no pixels because inJustDecodeBounds is true; only outWidth and outHeight are
        // filled. The flag is cleared next so the later decodes with newOpts return real bitmaps.
        Bitmap bm = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        Matrix matrix = new Matrix();
        matrix.setScale(0.8f, 0.8f);
        // Scales the original bitmap, not bm, using the measured size, e.g. 1000 x 800 becomes 800
        // x 640.
        bm = Bitmap.createBitmap(bitmap, 0, 0, newOpts.outWidth, newOpts.outHeight, matrix, true);
        baos.reset();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        // Each round decodes the last JPEG, shrinks it to 95% and re-encodes it at quality 70,
        // e.g. 800 x 640 then 760 x 608, until the bytes fit in 96 KB.
        while (baos.toByteArray().length > 96 * 1024) {
            bm = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
            matrix.setScale(0.95f, 0.95f);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        }
        // The returned bitmap is decoded from the final JPEG bytes, so it matches the size that
        // passed the limit.
        ByteArrayInputStream isBitmap = new ByteArrayInputStream(baos.toByteArray());
        bm = BitmapFactory.decodeStream(isBitmap, null, newOpts);
        return bm;
    }

    /**
     * 微信分享图片到朋友圈
     *
     * @param context
     */
    public static void doShareImage2TimeLine(Context context, View view) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, RunTimeConstant.WX_APP_ID, true);
        wxapi.registerApp(RunTimeConstant.WX_APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            ToastView.showAutoDismiss(context, "您还未安装微信客户端");
            return;
        }
        // A view that cannot be captured stops with a failure toast and sends nothing.
        Bitmap bitmap = getCacheBitmapFromView(view);
        if (bitmap == null) {
            ToastView.showAutoDismiss(context, "分享失败");
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        //构造一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
        bitmap.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); // 用于唯一标示一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
        //调用api接口发送数据到微信
        wxapi.sendReq(req);
    }
}
