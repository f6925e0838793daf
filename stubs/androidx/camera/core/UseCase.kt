// Stand-in for CameraX (androidx.camera.core.UseCase), which no registry here serves. A camera is a device: this stand-in only tracks which camera a use case is bound to.
package androidx.camera.core

/** Something done with a camera (preview, capture, analysis); it works only while bound. */
abstract class UseCase internal constructor() {

    /** The camera this use case is bound to through ProcessCameraProvider, or null when unbound. */
    internal var boundCamera: CameraSelector? = null
        private set

    internal fun bind(camera: CameraSelector) {
        boundCamera = camera
        onBound()
    }

    internal fun unbind() {
        boundCamera = null
    }

    internal open fun onBound() {}
}
