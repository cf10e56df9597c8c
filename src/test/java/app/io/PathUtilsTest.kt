/*
 * listDirectoryEntries keeps only the entries that match the glob; without a glob it returns all
 * three created files.
 */
package app.io

import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test

class PathUtilsTest {
    @Test
    fun listsEntriesByGlob() {
        val dir = Files.createTempDirectory("path")
        listOf("a.txt", "b.txt", "c.log").forEach { Files.createFile(dir.resolve(it)) }
        // Sorted because the directory listing order is not fixed.
        assertEquals(listOf("a.txt", "b.txt"), PathUtils.listDirectoryEntries(dir, "*.txt").map { it.fileName.toString() }.sorted())
        assertEquals(3, PathUtils.listDirectoryEntries(dir).size)
    }
}
