// Stand-in for CameraX (androidx.camera.core.Preview), which no registry here serves. A camera is a device: with no camera here the preview only asks its surface provider for a surface of the target size, and no frames follow.
package androidx.camera.core

import android.util.Size
import android.view.Surface

/** Streams the camera image to a surface given by a [SurfaceProvider] while bound. */
class Preview private constructor(
    private val targetRotation: Int,
    private val targetResolution: Size?
) : UseCase() {

    private var surfaceProvider: SurfaceProvider? = null

    /** Sets who gives the surface to draw the preview on; asked at once if already bound. */
    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
        if (boundCamera != null) requestSurface()
    }

    override fun onBound() {
        requestSurface()
    }

    private fun requestSurface() {
        surfaceProvider?.onSurfaceRequested(targetResolution ?: DEFAULT_RESOLUTION)
    }

    /** Gives a surface of (about) [resolution] for the preview. */
    fun interface SurfaceProvider {
        /**
         * CameraX hands over a SurfaceRequest to fulfil with a Surface, not a bare Size.
         */
        fun onSurfaceRequested(resolution: Size)
    }

    class Builder {
        private var targetRotation = Surface.ROTATION_0
        private var targetResolution: Size? = null

        fun setTargetRotation(rotation: Int): Builder {
            targetRotation = rotation
            return this
        }

        fun setTargetResolution(resolution: Size): Builder {
            targetResolution = resolution
            return this
        }

        fun build(): Preview = Preview(targetRotation, targetResolution)
    }

    private companion object {
        val DEFAULT_RESOLUTION = Size(640, 480)
    }
}
