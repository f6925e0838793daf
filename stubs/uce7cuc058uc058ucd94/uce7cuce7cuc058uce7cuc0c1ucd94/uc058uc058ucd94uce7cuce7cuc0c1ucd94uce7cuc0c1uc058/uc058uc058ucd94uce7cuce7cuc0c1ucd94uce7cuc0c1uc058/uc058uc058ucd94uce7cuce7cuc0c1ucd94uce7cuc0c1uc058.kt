// Stand-in for the obfuscated rounded-corner request option uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058 (called as uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058(radius)), which no registry here serves; it builds a Glide RequestOptions.
package uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Request options that round the image's corners by [radius] pixels. Written as a function
 * because the package uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058 also exists, and a class may not share a package's name.
 */
fun uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058(radius: Int): RequestOptions =
    RequestOptions().transform(RoundedCorners(radius))
