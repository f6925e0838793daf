// Stand-in for CameraX (androidx.camera.core.ImageProxy), which no registry here serves.
package androidx.camera.core

/** One camera frame handed to an analyzer; close it when done. */
interface ImageProxy : AutoCloseable {
    /**
     * CameraX's ImageProxy also gives width, height, format and planes.
     */
    val imageInfo: ImageInfo
}
