/*
 * Starts PhotoSelectorActivity for a result under request code 100 and passes the number of
 * pictures the schedule already holds. EditScheduleActivity.onActivityResult matches the reply by
 * this same code.
 */
package com.dorvetor.lpkk.ukdk.schedule

import android.content.Intent

/**
 * Opens the selector screen for a result, passing the number of items already selected.
 */
internal class PhotoSelectorLauncher(
    private val activity: EditScheduleActivity
) : Function0<Unit> {

    companion object {
        internal const val PICK_IMAGE_REQUEST = 100
    }

    override operator fun invoke() {
        launchProjectSelector()
    }

    private fun launchProjectSelector() {
        val existingPhotos = activity.imagePaths
        // Null and empty lists both give 0; three stored paths give 3.
        val currentPhotoCount =
            if (existingPhotos != null && existingPhotos.size > 0) existingPhotos.size else 0
        val intent = Intent(activity, PhotoSelectorActivity::class.java)
            .putExtra("isSelectorqNumber", currentPhotoCount)
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }
}
