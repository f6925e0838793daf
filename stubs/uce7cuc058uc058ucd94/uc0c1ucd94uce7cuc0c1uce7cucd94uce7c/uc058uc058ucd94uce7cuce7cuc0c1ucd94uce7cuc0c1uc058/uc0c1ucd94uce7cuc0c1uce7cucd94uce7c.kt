// Stand-in for the obfuscated image loader uce7cuc058uc058ucd94.uc0c1ucd94uce7cuc0c1uce7cucd94uce7c.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc0c1ucd94uce7cuc0c1uce7cucd94uce7c, which no registry here serves; loading is done by Glide.
package uce7cuc058uc058ucd94.uc0c1ucd94uce7cuc0c1uce7cucd94uce7c.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058

/**
 * Entry point of the image loader: [칼상추쁘칼상칼] gives the loader and [상추상상추추추] starts a request
 * for an image address.
 */
class uc0c1ucd94uce7cuc0c1uce7cucd94uce7c private constructor() {

    /** Starts a request for the image at [url] (a path, file or network address). */
    fun 상추상상추추추(url: String?): uc0c1uc0c1ucd94ucd94uc058uc058uc0c1 = uc0c1uc0c1ucd94ucd94uc058uc058uc0c1(url)

    companion object {
        private val instance = uc0c1ucd94uce7cuc0c1uce7cucd94uce7c()

        /** The shared loader. */
        @JvmStatic
        fun 칼상추쁘칼상칼(): uc0c1ucd94uce7cuc0c1uce7cucd94uce7c = instance
    }
}
