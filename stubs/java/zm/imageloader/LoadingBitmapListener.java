// Replacement of the maker's framework for this app: told on the main thread whether an image loaded.
package zm.imageloader;

import android.graphics.Bitmap;

public interface LoadingBitmapListener {

    void loadingBitmapSuccess(Bitmap bitmap);

    void loadingBitmapFailed();
}
