package d9

import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test

class d_2Test {
    @Test
    fun listsEntriesByGlob() {
        val dir = Files.createTempDirectory("d9")
        listOf("a.txt", "b.txt", "c.log").forEach { Files.createFile(dir.resolve(it)) }
        assertEquals(listOf("a.txt", "b.txt"), d_2.a(dir, "*.txt").map { it.fileName.toString() }.sorted())
        assertEquals(3, d_2.a(dir).size)
    }
}
