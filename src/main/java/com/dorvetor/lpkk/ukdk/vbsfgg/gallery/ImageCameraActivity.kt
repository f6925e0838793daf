package com.dorvetor.lpkk.ukdk.vbsfgg.gallery

/** The camera, under the name the picker starts it by. */
typealias ImageCameraActivity = ComicCameraActivity
