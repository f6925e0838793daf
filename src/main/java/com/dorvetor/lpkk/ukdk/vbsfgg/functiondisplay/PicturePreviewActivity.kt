package com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay

/** The features whose result is only looked at and saved take the edit screen's steps. */
class PicturePreviewActivity : PictureEditActivity()
