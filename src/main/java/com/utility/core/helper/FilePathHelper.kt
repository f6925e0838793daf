/*
 * Converts path strings to File and back; an empty path gives null, and a null file gives an empty
 * string.
 */
package com.utility.core.helper

import java.io.File

object FilePathHelper {
    fun resolve(path: String): File? = if (path.isEmpty()) null else File(path)

    fun toPath(file: File?): String = file?.absolutePath.orEmpty()
}
