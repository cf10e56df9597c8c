package app.io

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

open class PathUtils {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun listDirectoryEntries(path: Path, glob: String = "*"): List<Path> {
            val stream = Files.newDirectoryStream(path, glob)
            // toList reads every entry before use closes the stream, also when it throws.
            return stream.use { it.toList() }
        }
    }
}
