// Stand-in for CameraX (androidx.camera.core.ImageInfo), which no registry here serves.
package androidx.camera.core

/** Facts about one camera frame. */
interface ImageInfo {
    /** Clockwise rotation that turns the frame upright for the target rotation. */
    val rotationDegrees: Int
}
