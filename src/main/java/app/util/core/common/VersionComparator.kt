package app.util.core.common

/** Version comparison for the update check. */
object VersionComparator {
    /** Whether [current] is older than [remote], comparing dotted numbers part by part ("1.2.10" > "1.2.9"). */
    fun isOutdated(current: String, remote: String): Boolean {
        // A non-numeric part counts as 0, so "1.2-beta" reads as 1.0.
        val a = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split('.').map { it.trim().toIntOrNull() ?: 0 }
        // Missing parts count as 0, so "1.2" equals "1.2.0" and is not outdated.
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }
}
