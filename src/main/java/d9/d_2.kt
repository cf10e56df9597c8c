package d9

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

open class d_2 : c_2() {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun a(path: Path, glob: String = "*"): List<Path> {
            val stream = Files.newDirectoryStream(path, glob)
            // use closes the stream even if toList throws, so toList must finish reading before returning.
            return stream.use { it.toList() }
        }
    }
}
