/*
 * Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage, not served here).
 * GpuImageFragment only declares a field of this type and never creates one (its sketch comes from
 * util.MagicSketchFilter), so this stand-in is the type alone: abstract, no pixel work.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public abstract class GPUImageThresholdEdgeDetectionFilter extends GPUImageFilter {
}
