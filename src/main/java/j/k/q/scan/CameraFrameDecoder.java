/*
 * Decodes barcodes from camera preview frames with ZXing and posts the text to a Handler.
 * createTask packs a mode and one frame into a FrameDecodeTask. When run, the task rotates the
 * frame, crops a window, binarizes it (mode 1 global-histogram, else hybrid) and decodes it. All
 * tasks share one MultiFormatReader.
 */
package j.k.q.scan;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.qr.symbol.SymbolData;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.selmetix.qr.scan.Symbol;

public class CameraFrameDecoder {
  //扫描解码类
  public boolean running = false;
  public Handler handler;
  public int previewHeight;
  public int previewWidth;
  public MultiFormatReader reader;
  public Camera.Size previewSize;
  public Camera camera;

  public CameraFrameDecoder(Handler handler, int previewHeight, int previewWidth,
                            Camera.Size previewSize, Camera camera) {
    super();
    this.handler = handler;
    this.previewHeight = previewHeight;
    this.previewWidth = previewWidth;
    this.previewSize = previewSize;
    this.camera = camera;
    this.reader = new MultiFormatReader();
  }

  public class FrameDecodeTask implements Runnable {
    /**
     * True decodes the luminance as is. False, which createTask leaves in place, swaps light and
     * dark before binarizing.
     */
    public boolean inverted = false;
    public int mode;
    public byte[] frameData;
    @Override
    public void run() {
      try {
        decodeFrame(frameData, previewSize.width, previewSize.height);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public final void decodeFrame(byte[] data, int previewWidth, int previewHeight) {
      long currentMillis = System.currentTimeMillis();

      // Only the width*height luminance bytes are copied, turning pixel (x,y) into row x, column
      // H-1-y, a clockwise quarter turn; with W=4 and H=3, pixel (3,2) lands at index 9. The rest
      // of the copy stays zero and is not read by the luminance source.
      byte[] rotatedData = new byte[data.length];
      for (int y = 0; y < previewHeight; y++) {
        for (int x = 0; x < previewWidth; x++) {
          rotatedData[x * previewHeight + previewHeight - y - 1] =
              data[x + y * previewWidth];
        }
      }

      // 数据已旋转90度，按旋转后的方向计算裁剪区域的偏移

      int w_dtx = 0;
      int h_dty = 0;
      int w = CameraFrameDecoder.this.previewWidth;
      int h = CameraFrameDecoder.this.previewHeight;
      int dataWidth = Symbol.partialCount;
      int dataLength = Symbol.dataLength;

      // The field sizes w and h widen the window. When the window would pass the rotated frame's
      // edge, the excess moves its start back: with frame width 480, dataLength 100 and h 300, the
      // excess is 20, so left is 80 and the right edge is exactly 480.
      if (dataWidth + dataWidth + w > previewWidth)
        w_dtx = (dataWidth + dataWidth + w - previewWidth);

      if (dataLength + dataLength + h > previewHeight)
        h_dty = (dataLength + dataLength + h - previewHeight);

      LuminanceSource source = new PlanarYUVLuminanceSource(rotatedData,
          previewHeight, previewWidth, dataLength - h_dty, dataWidth - w_dtx,
          dataLength + h, dataWidth + w, false);

      BinaryBitmap bitmap = null;
      if (inverted) {
        if (mode == 1) {
          bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        } else {
          bitmap = new BinaryBitmap(new HybridBinarizer(source));
        }
      } else {
        if (mode == 1) {
          bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source.invert()));
        } else {
          bitmap = new BinaryBitmap(new HybridBinarizer(source.invert()));
        }
      }
      // A frame without a code throws a ReaderException and sends nothing. Non-empty text is sent
      // with what 1 for mode 1, otherwise 2. reset in finally readies the shared reader for the
      // next frame.
      try {
        Result result = reader.decodeWithState(bitmap);
        if (!TextUtils.isEmpty(result.getText())) {
          SymbolData bundle = new SymbolData();
          bundle.data = result.getText();
          android.os.Message message = handler.obtainMessage();
          message.obj = bundle;
          if(mode == 1){
            message.what = 1;
          }else{
            message.what = 2;
          }
          message.sendToTarget();

        }
      } catch (ReaderException e) {
        e.printStackTrace();
      } finally {
        reader.reset();
      }

    }

  }

  public Runnable createTask(int mode, byte[] data) {
    FrameDecodeTask task = new FrameDecodeTask();
    task.mode = mode;
    task.frameData = data;
    return task;
  }

}
