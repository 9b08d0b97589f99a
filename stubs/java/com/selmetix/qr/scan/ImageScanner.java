// Stand-in for libzbar's JNI ImageScanner (libzbar's native library can't be had here). scanImage
// hands the decoding on to ZXing (com.google.zxing core, on the class path) and returns how many
// symbols it found; getSymbols() gives them as a SymbolSet. setConfig(symbolType, config, value)
// takes ZBar's numbering as ImageDecoder passes it: symbol type 0 means every type, config 0 is
// "enable"; the types named by the callers map to ZXing's formats below.
package com.selmetix.qr.scan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageScanner {
    private static final int CFG_ENABLE = 0;

    private final Set<BarcodeFormat> enabled = EnumSet.allOf(BarcodeFormat.class);
    private List<Result> results = Collections.emptyList();

    public ImageScanner() {
    }

    static BarcodeFormat formatOf(int zbarType) {
        switch (zbarType) {
            case 8: return BarcodeFormat.EAN_8;
            case 9: return BarcodeFormat.UPC_E;
            case 12: return BarcodeFormat.UPC_A;
            case 13: return BarcodeFormat.EAN_13;
            case 39: return BarcodeFormat.CODE_39;
            case 64: return BarcodeFormat.QR_CODE;
            case 128: return BarcodeFormat.CODE_128;
            default: return null;
        }
    }

    static int typeOf(BarcodeFormat format) {
        for (int t : new int[]{8, 9, 12, 13, 39, 64, 128}) {
            if (formatOf(t) == format) {
                return t;
            }
        }
        return 0;
    }

    public void setConfig(int symbolType, int config, int value) {
        if (config != CFG_ENABLE) {
            return;
        }
        if (symbolType == 0) {
            if (value == 0) {
                enabled.clear();
            } else {
                enabled.addAll(EnumSet.allOf(BarcodeFormat.class));
            }
            return;
        }
        BarcodeFormat format = formatOf(symbolType);
        if (format == null) {
            throw new IllegalArgumentException("unsupported symbol type " + symbolType);
        }
        if (value != 0) {
            enabled.add(format);
        } else {
            enabled.remove(format);
        }
    }

    public int scanImage(Image image) {
        results = Collections.emptyList();
        if (image == null || enabled.isEmpty()) {
            return 0;
        }
        LuminanceSource source;
        if (image.grey != null) {
            source = new PlanarYUVLuminanceSource(image.grey, image.width, image.height, 0, 0,
                    image.width, image.height, false);
        } else if (image.argb != null) {
            source = new RGBLuminanceSource(image.width, image.height, image.argb);
        } else {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<>(enabled));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result[] found = new GenericMultipleBarcodeReader(reader)
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            List<Result> list = new ArrayList<>();
            for (Result r : found) {
                if (enabled.contains(r.getBarcodeFormat())) {
                    list.add(r);
                }
            }
            results = list;
        } catch (NotFoundException e) {
            results = Collections.emptyList();
        }
        return results.size();
    }

    public SymbolSet getSymbols() {
        List<Symbol> symbols = new ArrayList<>();
        for (Result r : results) {
            symbols.add(new Symbol(typeOf(r.getBarcodeFormat()), r.getText()));
        }
        return new SymbolSet(symbols);
    }
}
