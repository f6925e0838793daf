// Stand-in for CameraX (androidx.camera.lifecycle.ProcessCameraProvider), which no registry here serves. A camera is a device: this stand-in records which use cases are bound to which lifecycle and camera, so that the project's code can run.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * The process-wide camera provider: binds use cases to a camera for as long as a lifecycle lives
 * (they are unbound when it is destroyed, or by [unbindAll]).
 */
class ProcessCameraProvider private constructor() {

    private val bindings = LinkedHashMap<UseCase, LifecycleOwner>()
    private val observers = HashMap<LifecycleOwner, LifecycleEventObserver>()

    /** Unbinds every bound use case. */
    fun unbindAll() {
        for (useCase in bindings.keys) useCase.unbind()
        bindings.clear()
        for ((owner, observer) in observers) owner.lifecycle.removeObserver(observer)
        observers.clear()
    }

    /**
     * Binds [useCases] (null entries are skipped) to [cameraSelector]'s camera until
     * [lifecycleOwner] is destroyed. A use case bound to another lifecycle must be unbound first.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase?) {
        require(lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            "Trying to bind use cases to a destroyed lifecycle"
        }
        for (useCase in useCases) {
            if (useCase == null) continue
            val owner = bindings[useCase]
            check(owner == null || owner === lifecycleOwner) {
                "Use case $useCase already bound to a different lifecycle"
            }
        }
        for (useCase in useCases) {
            if (useCase == null) continue
            bindings[useCase] = lifecycleOwner
            // Bound at once whatever the lifecycle state. CameraX runs use cases only while the
            // lifecycle is at least STARTED.
            useCase.bind(cameraSelector)
        }
        if (!observers.containsKey(lifecycleOwner)) {
            val observer = LifecycleEventObserver { source, event ->
                if (event == Lifecycle.Event.ON_DESTROY) unbindOwner(source)
            }
            observers[lifecycleOwner] = observer
            lifecycleOwner.lifecycle.addObserver(observer)
        }
    }

    private fun unbindOwner(owner: LifecycleOwner) {
        val iterator = bindings.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value === owner) {
                entry.key.unbind()
                iterator.remove()
            }
        }
        observers.remove(owner)?.let { owner.lifecycle.removeObserver(it) }
    }

    /** The provider, already available; listeners run on the executor given with them. */
    class InstanceFuture internal constructor(private val provider: ProcessCameraProvider) :
        Future<ProcessCameraProvider> {

        fun addListener(listener: Runnable, executor: Executor) {
            // Runs at once, since the provider is always ready. CameraX returns a ListenableFuture
            // instead.
            executor.execute(listener)
        }

        override fun cancel(mayInterruptIfRunning: Boolean): Boolean = false
        override fun isCancelled(): Boolean = false
        override fun isDone(): Boolean = true
        override fun get(): ProcessCameraProvider = provider
        override fun get(timeout: Long, unit: TimeUnit): ProcessCameraProvider = provider
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        /** The process's camera provider, as a future. */
        @JvmStatic
        fun getInstance(context: Context): InstanceFuture {
            context.applicationContext // the provider serves the whole process
            return InstanceFuture(instance)
        }
    }
}
