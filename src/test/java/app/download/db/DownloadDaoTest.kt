/*
 * Every DownloadDao here is built on the same context, so later instances see what earlier ones
 * wrote. Values are checked through a fresh instance, not through the one that wrote them.
 */
package app.download.db

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.AppTest

class DownloadDaoTest : AppTest() {
    private val context: Context get() = app

    /**
     * A record that is 40 of 100 complete, at the given status.
     */
    private fun info(id: String, status: Int) = DownloadInfo().apply {
        this.id = id
        url = "https://wallpapers.example/gallery/$id.jpg"
        fileName = id
        saveDirPath = "/sdcard/callshow/photo/"
        totalSize = 100
        completedSize = 40
        this.status = status
    }

    @Test
    fun recordsOutliveTheDaoAndUpdateOrDelete() {
        DownloadDao(context).insert(info("a", 1))

        // A new DAO loads the stored rows into its cache.
        val dao = DownloadDao(context)
        assertEquals(40L, dao.findById("a").completedSize)
        assertEquals("https://wallpapers.example/gallery/a.jpg", dao.findById("a").url)

        dao.update(info("a", 2).apply { completedSize = 100 })
        // Updating an id that has no row stores it as a new record.
        dao.update(info("b", 1))
        val reloaded = DownloadDao(context)
        assertEquals(2, reloaded.findById("a").status)
        assertEquals(100L, reloaded.findById("a").completedSize)
        assertEquals(1, reloaded.findById("b").status)

        assertTrue(reloaded.delete(reloaded.findById("a")))
        // A second delete of the same id finds nothing and returns false.
        assertFalse(reloaded.delete(info("a", 2)))
        assertNull(DownloadDao(context).findById("a"))
    }

    @Test
    fun batchUpdateInsertsAndReplacesInOneTransaction() {
        val dao = DownloadDao(context)
        dao.insert(info("x", 1))
        // The list mixes an existing id and a new one; both end up stored.
        dao.update(listOf(info("x", 2), info("y", 3)))
        val reloaded = DownloadDao(context)
        assertEquals(2, reloaded.findById("x").status)
        assertEquals(3, reloaded.findById("y").status)
    }
}
