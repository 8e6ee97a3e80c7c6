// Part of the replacement for the Matisse image picker library (com.zhihu.matisse), which no
// registry serves. Written from this app's calls: MimeType.ofImage().
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** The media types a pick may offer; toString() gives the MIME type. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    /** Every image type. */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
