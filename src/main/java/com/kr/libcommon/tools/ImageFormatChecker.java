/*
 * Identifies an in-memory image as JPEG, PNG or GIF by letting BitmapFactory read only its header
 * and mapping the MIME type it reports; anything else becomes UNKNOWN.
 */
package com.kr.libcommon.tools;

import android.graphics.BitmapFactory;

public class ImageFormatChecker {
    public enum ImageFormat {
        JPG,
        PNG,
        GIF,
        UNKNOWN,
    }

    public static ImageFormat checkImageFormat(byte[] imageBytes) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outMimeType and the dimensions without allocating pixels,
            // so checking a large image costs little.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            // Undecodable data leaves outMimeType null, and a null array throws inside the try, so
            // both cases end as UNKNOWN.
            if (options.outMimeType != null) {
                if (options.outMimeType.equals("image/jpeg")) {
                    return ImageFormat.JPG;
                }
                if (options.outMimeType.equals("image/png")) {
                    return ImageFormat.PNG;
                }
                if (options.outMimeType.equals("image/gif")) {
                    return ImageFormat.GIF;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ImageFormat.UNKNOWN;
    }

    private static boolean isJpg(byte[] imageBytes) {
        // Each signature check first rejects arrays shorter than the bytes it reads, so short
        // input returns false instead of throwing.
        if (imageBytes.length < 2) return false;
        return ((imageBytes[0] & 0xff) == 0xff && (imageBytes[1] & 0xff) == 0xd8);
    }

    private static boolean isPng(byte[] imageBytes) {
        if (imageBytes.length < 8) return false;
        return (imageBytes[0] == (byte)137 && imageBytes[1] == (byte)80 && imageBytes[2] == (byte)78 &&
                imageBytes[3] == (byte)71 && imageBytes[4] == (byte)13 && imageBytes[5] == (byte)10 &&
                imageBytes[6] == (byte)26 && imageBytes[7] == (byte)10);
    }

    private static boolean isGif(byte[] imageBytes) {
        if (imageBytes.length < 6) return false;
        // Accepts both the GIF87a and GIF89a headers.
        return (imageBytes[0] == (byte)'G' && imageBytes[1] == (byte)'I' && imageBytes[2] == (byte)'F' &&
                imageBytes[3] == (byte)'8' && (imageBytes[4] == (byte)'7' || imageBytes[4] == (byte)'9') &&
                imageBytes[5] == (byte)'a');
    }
}
