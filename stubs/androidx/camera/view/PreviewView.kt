// Stand-in for CameraX (androidx.camera.view.PreviewView), which no registry here serves. A camera is a device: with no camera here the view turns black when the preview asks it for a surface, and shows no frames.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout
import androidx.camera.core.Preview

/** A view that shows a camera Preview; hand [surfaceProvider] to Preview.setSurfaceProvider. */
class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Size of the surface the preview last asked for, or null before any request. */
    internal var requestedResolution: Size? = null
        private set

    /** Gives the preview a surface here; the view goes black as a camera preview does before frames. */
    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { resolution ->
        val show = Runnable {
            requestedResolution = resolution
            setBackgroundColor(Color.BLACK)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else post(show)
    }
}
