// Stand-in for Umeng share's UMImage: an image to share, by url or path, with its thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String imageUrl) {
    }

    public void setThumb(UMImage thumb) {
    }
}
