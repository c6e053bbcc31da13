/*
 * Static bitmap helpers: reading an image's size from its header without decoding pixels,
 * re-encoding a file as JPEG bytes, centre-cropping to a square, capturing a View as a bitmap,
 * writing a bitmap to a JPEG file and scaling to a width. The methods share no state and can be
 * called in any order. Several of them swallow failures, printing a stack trace and returning an
 * empty, null or false result, while saveToFile passes IO errors on to its caller.
 */
package com.telteza.app.ui.camera.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.edmodo.cropper.util.GSImageHelper;
import com.project.utils.FileUtils;
import com.project.utils.IOUtil;
import com.telteza.app.ClientApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class ImageUtils {

    /**
     * Only the header is read because inJustDecodeBounds is set, so outWidth and outHeight are
     * filled while no pixels are allocated; returns the shorter side.
     */
    public static int getMiniSize(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts); // 此时返回的bitmap为null
        return Math.min(opts.outHeight, opts.outWidth);
    }

    public static boolean isSquare (String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts); // 此时返回的bitmap为null
        return opts.outHeight == opts.outWidth;
    }

    /**
     * Reads the header through the content resolver. Any failure to open or read the stream counts
     * as not square, and the stream is closed in every case.
     */
    public static boolean isSquare (Uri imageUri) {
        ContentResolver cr = ClientApp.getApp().getContentResolver();
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = cr.openInputStream(imageUri);
            BitmapFactory.decodeStream(in, null, mOptions);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.closeStream(in);
        }
        return mOptions.outHeight == mOptions.outWidth;
    }

    /**
     * Decodes the file with its rotation applied and re-encodes it as JPEG. Files over 400,000
     * bytes use quality 70 and smaller ones 100, so a 500,000-byte file goes out at 70. Any error
     * yields an empty array, and the decoded bitmap is recycled because only the bytes are kept.
     */
    public static byte[] getCompressedImage(String localpath) {

        byte[] result = {};

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localpath, options);
        File f = new File(localpath);
        long filesize = f.length();
        options.inJustDecodeBounds = false;

        Bitmap b = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            b = GSImageHelper.decodeBitmapWithRotation(localpath);

            if (filesize > 400000) { // 400K
                b.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            }else {
                b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            result = baos.toByteArray();

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (b != null) {
                    b.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A null bitmap leaves both sides at 0, so it counts as square and null comes back unchanged.
     */
    public static Bitmap cropSquareImage(Bitmap mBitmap) {
        int mWidth = 0, mHeight = 0;
        if (mBitmap != null) {
            mWidth = mBitmap.getWidth();
            mHeight = mBitmap.getHeight();
        }

        InputStream is = null;
        System.gc();
        if (!(mWidth == mHeight)) {
            Rect rect;
            // Crops the centre of the longer side: a 1000x600 bitmap gives delta 200 and the rect
            // 200,0 to 800,600, a 600x600 square.
            if (mWidth > mHeight) {
                int delta = (mWidth - mHeight) / 2;
                rect = new Rect(delta, 0, mWidth - delta, mHeight);
            } else {
                int delta = (mHeight - mWidth) / 2;
                rect = new Rect(0, delta, mWidth, mHeight - delta);
            }

            Bitmap decodeRegion = null;
            try {
                // The bitmap is first re-encoded as JPEG at full quality because
                // BitmapRegionDecoder reads encoded image data, not a Bitmap.
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                is = new ByteArrayInputStream(os.toByteArray());
                BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(is, false);
                decodeRegion = regionDecoder.decodeRegion(rect, new BitmapFactory.Options());
                regionDecoder.recycle();
            } catch (Throwable e) {
            } finally {
                IOUtil.closeStream(is);
            }
            // Null when encoding or region decoding fails, since the empty catch leaves
            // decodeRegion unset.
            return decodeRegion;
        }
        return mBitmap;
    }

    public static Bitmap getViewBitmap(View v) {
        // The view must already be laid out; the bitmap matches its current width and height.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);

        return bmp;
    }

    //通过绘图缓存获取View的图片
    public static Bitmap getViewBitmapWithDrawingCache(View view) {
        //开启cache
        view.setDrawingCacheEnabled(true);

        //构建cache
        view.buildDrawingCache();
        //获取cache，创建bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        //关闭cache
        view.setDrawingCacheEnabled(false);

        // The copy was made before the cache was disabled, because disabling the drawing cache
        // releases the cached bitmap.
        return bitmap;
    }

    /**
     * 把一个Bitmap 保存成文件
     *
     * @param fileFolderStr 文件路径
     * @param croppedImage  Bitmap
     * @param size          用于生成文件名的时间偏移
     * @return 文件路径字符串
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static String saveToFile(String fileFolderStr, boolean needChangeName, Bitmap croppedImage, int size)
            throws FileNotFoundException, IOException {
        final File[] jpgFile = new File[1];
        // With needChangeName, the file in the folder is named from a timestamp shifted by size
        // times 10,000,000 ms, about 2 h 47 min per step, so images saved in the same second get
        // different names. For example, size 1 names the file as if it were saved 10,000 s later.
        if (needChangeName) {
            final File fileFolder = new File(fileFolderStr);
            SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
            String filename=sdf.format(System.currentTimeMillis() + size * 10000000) + ".jpg";
            if (!fileFolder.exists()) {
                FileUtils.getInst().mkdir(fileFolder);
            }
            jpgFile[0] = new File(fileFolder, filename);
        } else {
            // Otherwise the argument is the full file path, and its parent folder is created when
            // missing.
            jpgFile[0] = new File(fileFolderStr);
            if (!jpgFile[0].getParentFile().exists()) {
                FileUtils.getInst().mkdir(jpgFile[0].getParentFile());
            }
        }

        // Writes JPEG at quality 70; the path of the written file is returned.
        FileOutputStream out = new FileOutputStream(jpgFile[0]);
        croppedImage.compress(Bitmap.CompressFormat.JPEG, 70, out);
        IOUtil.closeStream(out);
        Log.i("fileName====", jpgFile[0].getPath()+"-----"+size);
        Log.i("fileName=System",System.currentTimeMillis()+size+"-----"+size);
        return jpgFile[0].getPath();
    }


    public static Bitmap getImage(String src) {
        return null;
    }

    /**
     * Keeps the aspect ratio by multiplying before dividing: an 800x600 bitmap scaled to width 400
     * gets a height of 600*400/800 = 300.
     */
    public static Bitmap scaleBitmap(Bitmap sourceBitmap, int width) {
        return Bitmap.createScaledBitmap(
                sourceBitmap,
                width,
                sourceBitmap.getHeight()
                        * width / sourceBitmap.getWidth(), true);
    }
}
