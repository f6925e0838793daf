/*
 * Covers insert, save, delete, lookup by id and the time-range query. Rows from other tests may
 * share the database, so the checks look only at their own ids or at the title prefix.
 */
package app.calendar.settings.db

import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.AppTest

/** The schedule DAO through the app's own Room database. */
class ScheduleDaoTest : AppTest() {
    /**
     * This is a getter, so each use fetches the DAO from ScheduleDatabase.getInstance() again.
     */
    private val dao get() = ScheduleDatabase.getInstance().getScheduleDao()

    private fun record(title: String, start: Long, end: Long) = ScheduleBean().apply {
        scheduleTitle = title
        startDayTime = start
        endDayTime = end
    }

    @Test
    fun insertKeepsItsRowAndSaveUpdatesOrInserts() = runBlocking {
        // insert returns the new row id, narrowed here to Int.
        val id = dao.insert(record("dao-a", 5_000_000_000_000, 5_000_000_100_000).apply {
            remark = "note"; priorityleve = 2; isWaitTransact = true; childTasks = "[]"
        }).toInt()
        assertTrue(id > 0)
        val stored = dao.getById(id)!!
        assertEquals("dao-a", stored.scheduleTitle)
        assertEquals(5_000_000_100_000, stored.endDayTime)
        assertEquals("note", stored.remark)
        assertEquals(2, stored.priorityleve)
        assertTrue(stored.isWaitTransact)
        // A second record left at id 0 gets its own row.
        val second = dao.insert(record("dao-b", 5_000_000_000_000, 5_000_000_000_000)).toInt()
        assertTrue(second > id)
        assertEquals("dao-a", dao.getById(id)!!.scheduleTitle)

        // save on an existing id overwrites that row.
        dao.save(stored.apply { scheduleTitle = "dao-a2" })
        assertEquals("dao-a2", dao.getById(id)!!.scheduleTitle)
        // save with an id that no row has inserts the row under that id.
        dao.save(record("dao-c", 1, 1).apply { this.id = second + 1000 })
        assertEquals("dao-c", dao.getById(second + 1000)!!.scheduleTitle)

        dao.delete(stored)
        assertNull(dao.getById(id))
        assertEquals("dao-b", dao.getById(second)!!.scheduleTitle)
    }

    @Test
    fun rangeQueryReturnsTheOverlappingRows() = runBlocking {
        val t = 6_000_000_000_000
        val rows = mapOf(
            "before" to (t + 10 to t + 80), "endsAtStart" to (t + 50 to t + 100),
            "overlapsStart" to (t + 50 to t + 150), "inside" to (t + 120 to t + 180),
            "covers" to (t + 50 to t + 300), "overlapsEnd" to (t + 150 to t + 300),
            "startsAtEnd" to (t + 200 to t + 300), "after" to (t + 250 to t + 300)
        )
        rows.forEach { (title, span) -> dao.insert(record("range-$title", span.first, span.second)) }
        // The prefix filter drops rows that other tests left in the database.
        val found = dao.getByRange(t + 100, t + 200).map { it.scheduleTitle }.filter { it!!.startsWith("range-") }
        // Both ends are inclusive: a row is kept when it ends at or after t+100 and starts at or
        // before t+200. So endsAtStart (ends at t+100) and startsAtEnd (starts at t+200) stay,
        // while before (ends at t+80) and after (starts at t+250) are dropped.
        assertEquals(
            setOf("endsAtStart", "overlapsStart", "inside", "covers", "overlapsEnd", "startsAtEnd").map { "range-$it" }.toSet(),
            found.toSet()
        )
    }
}
