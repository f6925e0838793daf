// Stand-in for CameraX (androidx.camera.core.ImageCaptureException), which no registry here serves.
package androidx.camera.core

/** Why a picture could not be taken or saved. */
class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)
