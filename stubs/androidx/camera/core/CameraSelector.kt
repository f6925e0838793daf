// Stand-in for CameraX (androidx.camera.core.CameraSelector), which no registry here serves. A camera is a device: this stand-in only names which lens a binding is for.
package androidx.camera.core

/** Chooses the camera (front or back lens) that use cases are bound to. */
class CameraSelector private constructor(private val lensFacing: Int) {

    /** True for the front (selfie) lens, whose pictures are usually shown mirrored. */
    internal val isFront: Boolean
        get() = lensFacing == LENS_FACING_FRONT

    override fun toString(): String = if (isFront) "CameraSelector(front)" else "CameraSelector(back)"

    companion object {
        /**
         * Private here. CameraX makes both of these public.
         */
        private const val LENS_FACING_FRONT = 0
        private const val LENS_FACING_BACK = 1

        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}
