/*
 * Compresses a bitmap to JPEG bytes, lowering quality in steps until the result fits a byte limit.
 */
package com.quanolor.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class Util {
    public static byte[] bmpToByteArrayAutoQuality(Bitmap bmp,
                                                   int maxLength, boolean needRecycle) {


        int quality = 80;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Tries qualities 80, 70, and so on down to 10, stopping at the first that fits; at 10 it
        // returns whatever size results, so the limit can still be exceeded. E.g. with maxLength
        // 32768, sizes 50000 at 80, 40000 at 70 and 30000 at 60 return the quality-60 bytes.
        while (output.toByteArray().length > maxLength && quality !=10) {
            Log.d(Constants.LOG_TAG,"bmp maxLength is "+maxLength+",currentLength is "+output.toByteArray().length+",quality is "+quality);
            quality -= 10;
            // Clears the previous attempt so only the new encoding is kept.
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        byte[] result = output.toByteArray();
        // The bitmap is recycled only after the last compression; when needRecycle is true the
        // caller must not use it afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
