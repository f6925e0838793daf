// Stand-in for CameraX (androidx.camera.core.AspectRatio), which no registry here serves.
package androidx.camera.core

/** Aspect ratios a use case can ask for. */
object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}
