// Stand-in for CameraX (androidx.camera.core.ImageAnalysis), which no registry here serves. A camera is a device: with no camera sensor here no frames are produced, so a set analyzer is kept but never called.
package androidx.camera.core

import android.util.Size
import android.view.Surface
import java.util.concurrent.Executor

/** Hands camera frames to an [Analyzer] on a given executor while bound. */
class ImageAnalysis private constructor(
    private val targetResolution: Size?,
    private val targetRotation: Int
) : UseCase() {

    private var analyzer: Analyzer? = null
    private var analyzerExecutor: Executor? = null

    /** Frames will be given to [analyzer], run on [executor]. */
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        analyzerExecutor = executor
        this.analyzer = analyzer
    }

    /** Receives each frame; the frame must be closed before the next one arrives. */
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    /**
     * CameraX's builder also sets the backpressure strategy and output format. This one cannot.
     */
    class Builder {
        private var targetResolution: Size? = null
        private var targetRotation = Surface.ROTATION_0

        fun setTargetResolution(resolution: Size): Builder {
            targetResolution = resolution
            return this
        }

        fun setTargetRotation(rotation: Int): Builder {
            targetRotation = rotation
            return this
        }

        fun build(): ImageAnalysis = ImageAnalysis(targetResolution, targetRotation)
    }
}
