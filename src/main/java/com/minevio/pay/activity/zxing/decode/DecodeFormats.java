/*
 * Fixed, read-only groups of ZXing barcode formats: nine linear formats, QR code and Data Matrix.
 */
package com.minevio.pay.activity.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/** The barcode formats the scanner looks for, by kind. */
public final class DecodeFormats {

    /**
     * Wrapped as unmodifiable, so no caller can change this shared constant for everyone else.
     */
    public static final Collection<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR));

    /**
     * singletonList is immutable as well, and holds exactly one format.
     */
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = Collections.singletonList(BarcodeFormat.QR_CODE);

    public static final Collection<BarcodeFormat> DATAMATRIX_FORMATS = Collections.singletonList(BarcodeFormat.DATA_MATRIX);

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private DecodeFormats() {
    }
}
