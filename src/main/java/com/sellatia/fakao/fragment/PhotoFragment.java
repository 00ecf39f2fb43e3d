/*
 * Shows one image from the host PhotosActivity's list, choosing the view by file type. A GIF is
 * loaded by Glide into a PhotoView. Any other image is downloaded as a file and handed by path to
 * a SubsamplingScaleImageView, whose onReady callback then sets zoom limits from how the picture
 * fits the view. Tapping either view backs out, and when the host's type is 1 a long press hands
 * the file to SaveImageTarget. createContentImage, loadBitmap and zoomImg build a picture for
 * sharing: the image scaled to the screen width minus margins, stacked above a ShareBottomView
 * snapshot, saved to storage and offered in ShareDialog.
 */
package com.sellatia.fakao.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.itheima.library.PhotoView;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.widget.ShareBottomView;
import com.sellatia.widget.ShareBean;

import java.io.File;
import java.util.List;

public class PhotoFragment extends Fragment {
    PhotoView photoView;
    SubsamplingScaleImageView img;
    ProgressBar progressBar;
    List<String> imgs;
    int position=0;
    /**
     * Stores only the index. The image list itself is read from the activity, so the host must be
     * a PhotosActivity.
     */
    public static PhotoFragment getFragment(int position){
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        photoView = view.findViewById(R.id.gif);
        img = view.findViewById(R.id.img);
        progressBar = view.findViewById(R.id.progress);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            if (getActivity() != null) {
                // The list comes from the host activity; if it is null or the index is past its
                // end, nothing is loaded.
                imgs = ((PhotosActivity) getActivity()).getImgList();
                if(imgs!=null&&imgs.size()>position){
                    if(progressBar!=null){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // GIFs go to PhotoView, which can animate them; other formats go to the tiling
                    // view by file path.
                    if(FileUtil.isGif(imgs.get(position))){
                        photoView.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        Glide.with(getActivity())
                                .load(imgs.get(position))
                                .apply(RequestOptions.fitCenterTransform())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        if(progressBar!=null){
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        // Returning false lets Glide still deliver the result or
                                        // the failure to the target; these listeners only hide the
                                        // spinner.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if(progressBar!=null){
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                })
                                .into(photoView);
                    }else{
                        photoView.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);

                        // asFile() yields a local file rather than a drawable, because
                        // SubsamplingScaleImageView loads from a URI.
                        Glide.with(getActivity())
                                .asFile()
                                .load(imgs.get(position))
                                .listener(new RequestListener<File>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                        if(progressBar!=null){
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                        if(progressBar!=null){
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                }).into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                ImageSource source = ImageSource.uri(resource.getAbsolutePath());
                                img.setImage(source);
                            }
                        });
                    }
                }

            }
        }


        photoView.enable();
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // A single tap closes the viewer by sending back to the host.
                    getActivity().onBackPressed();
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        if (getActivity() instanceof PhotosActivity) {
            // Saving and sharing by long press is offered only when the host's type is 1.
            if (((PhotosActivity) getActivity()).getType() == 1) {
                img.setOnLongClickListener(v -> {
                    // Returns false when there is no image, so the press is not consumed.
                    if(imgs!=null&&imgs.size()>position){
                        String url = imgs.get(position);
                        // The image is fetched again as a file through Glide, and SaveImageTarget
                        // copies it and opens the share dialog.
                        Glide.with(getActivity())
                                .asFile()
                                .load(url)
                                .into(new SaveImageTarget(PhotoFragment.this,url));
                        return true;
                    }
                    return false;
                });
                photoView.setOnLongClickListener(v -> {
                    if(imgs!=null&&imgs.size()>position){
                        String url = imgs.get(position);
                        Glide.with(getActivity())
                                .asFile()
                                .load(url)
                                .into(new SaveImageTarget(PhotoFragment.this,url));
                        return true;
                    }
                    return false;
                });
            }
        }
        // Rotates the image according to its EXIF orientation tag.
        img.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        img.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
                if (getActivity() != null) {
                    // Guards against a zero source width, which would make the ratio below divide
                    // by zero.
                    if (img.getSWidth() == 0) {
                        return;
                    }
                    // ws and hs are the view size over the source size on each axis. For example,
                    // a 1080x1920 view and a 540x3000 image give ws 2.0 and hs 0.64.
                    float ws = (float) img.getWidth() / img.getSWidth();
                    float hs = (float) img.getHeight() / img.getSHeight();
                    // min is the smaller ratio, at which the whole image fits (0.64 above). max is
                    // twice the larger ratio (4.0). A double tap zooms to the larger ratio (2.0).
                    float min = ws > hs ? hs : ws;
                    float max = ws > hs ? ws * 2 : hs * 2;
                    float doubleTapScale = ws >= hs ? ws : hs;
                    img.setDoubleTapZoomScale(doubleTapScale);
                    // The custom scale type makes the minimum scale set below take effect.
                    img.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                    MyLog.d("zch","h="+img.getSHeight()+"  w="+img.getSWidth()+"  sh="+img.getHeight()+"  sw="+img.getWidth());
                    // When both ratios exceed 0.9, the limits are pinned to the current scale and
                    // twice the current scale.
                    if(ws>0.9&&hs>0.9){
                        img.setMinScale(img.getScale());
                        img.setMaxScale(img.getScale()*2);
                        MyLog.d("zch","max"+img.getMaxScale()+"  min="+img.getMinScale()+"  current="+img.getScale());

                    }else{
                        img.setMinScale(min);
                        img.setMaxScale(max);
                        MyLog.d("zch","hs="+hs+"  ws="+ws+"  max="+max+"  min="+min);
                        // If ws/hs is above 1.5 (3.125 in the example), the view animates to scale
                        // ws, centred on x equal to half the screen width and y 0. Otherwise the
                        // image is reset to its default scale and centre.
                        if(ws/hs>1.5){
                            img.animateScaleAndCenter(ws, new PointF(DeviceUtil.getScreenWidth(getActivity())/2f, 0)).start();
                        }else{
                            img.resetScaleAndCenter();
                        }
                    }

                }
            }

            @Override
            public void onImageLoaded() {

            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {

            }

            @Override
            public void onTileLoadError(Exception e) {

            }

            @Override
            public void onPreviewReleased() {

            }

        });
        return view;
    }


    public void createContentImage(String img) {

        // loadBitmap returns null, after its own toast, when the file cannot be decoded; nothing
        // is shared then.
        Bitmap bitmap = loadBitmap(img);


        if (bitmap == null)
            return;

        ShareBottomView view = new ShareBottomView(getActivity());

        Bitmap bitmap1 = view.createViewImage();
        // The canvas is 18dp shorter than photo plus footer, and the footer is drawn right under
        // the photo, so the footer's bottom 18dp fall outside. For example, a 742 px photo and a
        // 300 px footer at 3x density give 742 + 300 - 54 = 988 px.
        int height = bitmap1.getHeight() + bitmap.getHeight() - ConvertUtils.dp2px(18);


        Bitmap share = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(share);

        // The gray fill shows in the margin left by drawing the photo 15dp in from the left.
        canvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_gray2));

        int all_height = bitmap.getHeight();
        // The photo starts 15dp from the left, matching the 15dp per side that loadBitmap
        // subtracted from the width.
        canvas.drawBitmap(bitmap, ConvertUtils.dp2px(15), 0, null);

        canvas.drawBitmap(bitmap1, 0, all_height, null);

        Bitmap save = Bitmap.createBitmap(share, 0, 0, share.getWidth(), share.getHeight());

        String filePath = FileUtil.saveBitmapToSDCard(getActivity(), save);
        // The source bitmap is freed once the file is written; the share dialog uses only the
        // saved path.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        save.recycle();
        // An empty path means saving failed, so a toast is shown instead of the dialog.
        if (!TextUtils.isEmpty(filePath)) {
            ShareBean bean = new ShareBean(ShareDialog.typeImg);
            bean.title = "图片";
            bean.des = "分享图片";
            bean.filePath = filePath;
            ShareDialog dailog = new ShareDialog(getActivity(), bean);
            dailog.show();
        } else {
            ToastUtils.showShort("获取图片失败");
        }


    }

    /**
     * Snapshots the tiling view as currently drawn. The view must already be measured, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap createShareViewImage() {

        int height = img.getMeasuredHeight();

        Bitmap share = Bitmap.createBitmap(img.getMeasuredWidth(), height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(share);

        img.draw(canvas);

        return share;
    }


    public Bitmap loadBitmap(String path) {
        // The first pass reads only the image size without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不解析图片，设置解码类型为仅仅解码图片的边长
        options.inJustDecodeBounds = true;
        // 解码图片，获取宽高
        BitmapFactory.decodeFile(path, options);
        // 图片原始数据的宽高
        int oriW = options.outWidth;
        int oriH = options.outHeight;
        int screen_width = ScreenUtils.getScreenWidth();
        int screen_height = ScreenUtils.getScreenHeight();
        // 得到默认缩放倍数
        options.inSampleSize = 1;
        // The sample size compares the longer side with the matching screen dimension, using
        // integer division. For example, a 4000x3000 image on a 1080 px wide screen gives 3, which
        // the decoder rounds down to the power of two 2.
        if (oriW > oriH) {
            // 宽图
            if (oriW > screen_width) {
                options.inSampleSize = oriW / (screen_width);
            }

        } else {
            // 长图
            if (oriH > screen_height) {
                options.inSampleSize = oriH / (screen_height);
            }
        }
        // 真正解码图片
        options.inJustDecodeBounds = false;
        // After this real decode, options.outWidth and outHeight report the decoded, already
        // subsampled size.
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        if(bm==null){
            ToastUtils.showShort("图片生成异常，请稍后重试");
            return null;
        }
        // Scales to the screen width minus 15dp on each side, keeping the aspect ratio. On a 1080
        // px screen with 45 px margins the width is 990; a decoded 2000x1500 image gives scale
        // 0.495 and height 742.
        float scale = (screen_width - ConvertUtils.dp2px(15) * 2) / (float) options.outWidth;
        return zoomImg(bm, screen_width - ConvertUtils.dp2px(15) * 2, (int) (scale * options.outHeight));
    }


    /***
     * 图片的缩放方法
     *
     * @param bgimage   ：源图片资源
     * @param newWidth  ：缩放后宽度
     * @param newHeight ：缩放后高度
     */
    public Bitmap zoomImg(Bitmap bgimage, int newWidth,
                          int newHeight) {
        // 获取这个图片的宽和高
        int width = bgimage.getWidth();
        int height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放率，新尺寸除原始尺寸
        float scaleWidth = ((float) newWidth) / width;
        // Separate x and y factors make the output exactly newWidth by newHeight, even if that
        // changes the aspect ratio. The true filter flag smooths the resampling.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height,
                matrix, true);
        return bitmap;
    }
}
