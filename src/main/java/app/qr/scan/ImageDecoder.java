/*
 * Reads QR and barcode content from image files in three ways: ImageScanner on the full-resolution
 * bitmap, ImageScanner on a downsampled greyscale copy, and ZXing's QRCodeReader on the
 * downsampled bitmap. The two sampled routes share loadSampledBitmap. Return values differ by
 * route: an unreadable file gives "", an empty path gives null in decodeZxing, and the scanner
 * routes give null when no symbol is found. The remaining methods are small helpers for pinch
 * gestures, screen size and orientation.
 */
package app.qr.scan;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selmetix.qr.scan.Image;
import com.selmetix.qr.scan.ImageScanner;
import com.selmetix.qr.scan.Symbol;

import app.qr.symbol.SymbolIterator;

import java.util.Hashtable;

public class ImageDecoder {
    /**
     * Created lazily in getInstance, which is not synchronized.
     */
    public static ImageDecoder instance;

    public static ImageDecoder getInstance() {
        if (instance == null) {
            instance = new ImageDecoder();
        }
        return instance;
    }

    /**
     * Decodes the file twice, first reading only its bounds and then the pixels. Each side is
     * divided by 800 and the larger quotient is kept, e.g. 3000x2000 gives max(2, 3) = 3, and
     * 700x500 gives 0, which becomes 1. Returns null if the file cannot be decoded, and callers
     * check for this.
     */
    public final Bitmap loadSampledBitmap(String path) {
        // 先获取原大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // 缩放比：宽高分别按800计算，取较大者
        int be = Math.max((int) (options.outHeight / 800f), (int) (options.outWidth / 800f));
        if (be <= 0) {
            be = 1;//be=1表示不缩放
        }
        //inSampleSize 是缩放的倍数，为2的整次幂，如果不为2的整次幂，会自动调整
        options.inSampleSize = be;
        // 重新读入图片，读取缩放后的bitmap
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    // 解析图片文件中的条码
    public String scanQrFromFile(String path) {
        // Decoded at full size with no sampling, so the pixel array holds width*height ints.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (null == bitmap) return "";
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        //配置参数
        Image image = new Image(width, height, "RGB4");
        image.setData(pixels);
        ImageScanner scanner = new ImageScanner();
        scanner.setConfig(0, 0, 0);
        scanner.setConfig(128, 0, 1);
        scanner.setConfig(39, 0, 1);
        scanner.setConfig(13, 0, 1);
        scanner.setConfig(8, 0, 1);
        scanner.setConfig(12, 0, 1);
        scanner.setConfig(9, 0, 1);

        // 识别
        int result = scanner.scanImage(image.convert("Y800"));

        String content = null;
        // 处理保存结果
        if (result != 0) {
            // Each found symbol overwrites content, so when an image holds several codes only the
            // last one is returned.
            SymbolIterator symbols = (SymbolIterator) scanner.getSymbols().iterator();
            while (symbols.hasNext()) {
                content = ((Symbol) symbols.next()).getData();
            }
        }
        return content;
    }

    /**
     * 灰度处理后识别图片文件中的二维码
     */
    public String scanGrayscale(final String path) throws Exception {
        // 解析二维码
        Bitmap bitmap = loadSampledBitmap(path);
        if (null == bitmap) return "";
        float bitmapHeight = bitmap.getHeight();
        float bitmapWidth = bitmap.getWidth();
        // The grey copy has the sampled bitmap's size, and drawing through a zero-saturation
        // colour matrix removes the colour.
        Bitmap grayImg = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(grayImg);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        String result = null;
        if (grayImg != null) {
            int w = grayImg.getWidth();
            int h = grayImg.getHeight();
            int[] pixels = new int[w * h];
            grayImg.getPixels(pixels, 0, w, 0, 0, w, h);
            Image image = new Image(w, h, "RGB4");
            image.setData(pixels);
            ImageScanner scanner = new ImageScanner();
            scanner.setConfig(0, 0, 0);
            scanner.setConfig(64, 0, 1);
            // 识别
            int ret = scanner.scanImage(image.convert("Y800"));
            // 处理保存结果
            if (ret != 0) {
                SymbolIterator symbols = (SymbolIterator) scanner.getSymbols().iterator();
                while (symbols.hasNext()) {
                    result = ((Symbol) symbols.next()).getData();
                }
            }
            // grayImg is recycled only after its pixels have been copied into the scanner image.
            grayImg.recycle();
            return result;
        }
        return "";
    }

    // 利用zxing库中全局直方图二值化方式再次识别
    public String decodeZxing(String path) {
        // A null or empty path returns null, not the "" that an unreadable file gives.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8"); // 解析转换类型UTF-8
        // 获得待解析的图片
        Bitmap bitmap = loadSampledBitmap(path);
        if (null == bitmap) return "";
        int width = bitmap.getWidth();
        int[] pixels = new int[bitmap.getHeight() * width];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(),
                pixels);
        // GlobalHistogramBinarizer picks a single black/white threshold for the whole image.
        BinaryBitmap bitmap1 = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(bitmap1, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
        }
        if (result == null) {
            return "";
        } else {
            return result.getText(); // 返回解析后的文本
        }
    }

    /**
     * Needs an event with at least two pointers and returns the distance between the first two,
     * e.g. points (0,0) and (3,4) give 5.
     */
    public float pinchDistance(MotionEvent in) {
        float x = in.getX(0) - in.getX(1);
        float y = in.getY(0) - in.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        // getRealSize reports the full display size, including areas used by system bars.
        wm.getDefaultDisplay().getRealSize(p);
        return p.y;
    }

    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getRealSize(p);
        return p.x;
    }

    /**
     * Only ORIENTATION_PORTRAIT returns true, and every other orientation value gives false.
     */
    public boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
