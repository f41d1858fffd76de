/*
 * Stand-in for the GPUImage library's util.MagicOpenGlUtils (jp.co.cyberagent.android.gpuimage, not
 * served here). The real helper reads shader sources and textures through this context; the CPU
 * filters of this stand-in need none, so it only keeps the context GpuImageFragment sets before it
 * creates its MagicSketchFilter.
 */
package jp.co.cyberagent.android.gpuimage.util;

import android.content.Context;

public class MagicOpenGlUtils {

    /** Application context, set by the app before any filter is made. */
    public static Context context;
}
