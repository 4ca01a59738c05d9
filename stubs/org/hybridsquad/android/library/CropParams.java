// Stand-in for org.hybridsquad.android.library.CropParams (android-crop-helper, not served here):
// the options of one crop and the file its output goes to.
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class CropParams {

    public static final String CROP_TYPE = "image/*";
    public static final String OUTPUT_FORMAT = "JPEG";

    public Uri uri;
    public boolean enable;
    public boolean compress;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 300;
    public int outputY = 300;

    public CropParams(Context context) {
        uri = Uri.fromFile(new File(CropFileUtils.cacheDir(context), "crop_cache_file.jpg"));
    }
}
