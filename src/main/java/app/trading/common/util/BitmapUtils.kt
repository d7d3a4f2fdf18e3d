/*
 * Stateless Android helpers. They load an image and shrink it to JPEG bytes under a size limit,
 * convert time units and dp, guess at an emulator from Build strings, and check a runtime
 * permission, which PermissionBuilder uses.
 */
package app.trading.common.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.content.ContextCompat
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

object BitmapUtils {

    /**
     * Null when the file is missing or is no image.
     */
    fun getBitmap(file: File): Bitmap? = BitmapFactory.decodeFile(file.path)

    /**
     * JPEG bytes no larger than maxBytes: the quality drops by 10 down to 10, then the picture is
     * halved until it fits. A null bitmap gives no bytes.
     */
    fun compressBitmap(bitmap: Bitmap?, maxBytes: Long, recycle: Boolean): ByteArray {
        if (bitmap == null) {
            return ByteArray(0)
        }
        var image: Bitmap = bitmap
        var quality = 100
        while (true) {
            val out = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.JPEG, quality, out)
            // A 1×1 image is returned even when it is still over maxBytes, so the loop always
            // ends, e.g. with maxBytes 0.
            if (out.size() <= maxBytes || (image.width == 1 && image.height == 1)) {
                if (recycle) {
                    // Only the caller's original is recycled; the scaled copies are left to the
                    // garbage collector.
                    bitmap.recycle()
                }
                return out.toByteArray()
            }
            // Quality goes 100, 90, …, 10, ten encodings before any scaling; after that, every
            // pass halves the size at quality 10.
            if (quality > 10) {
                quality -= 10
            } else {
                // Each pass scales the current image, e.g. 64×48, 32×24, 16×12; maxOf(1, …) keeps
                // a thin side from reaching 0, e.g. 64×1 becomes 32×1.
                image = Bitmap.createScaledBitmap(
                    image,
                    maxOf(1, image.width / 2),
                    maxOf(1, image.height / 2),
                    true
                )
            }
        }
    }

    /**
     * Long.toInt keeps the low 32 bits, so durations past Int.MAX_VALUE milliseconds wrap.
     */
    fun toMillis(amount: Long, unit: TimeUnit): Int = unit.toMillis(amount).toInt()

    /**
     * Any single match counts, so one marker string is enough to return true.
     */
    fun isEmulator(): Boolean = Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.contains("emulator")
            || Build.MODEL.contains("Android SDK built for")
            || Build.HARDWARE.contains("goldfish")
            || Build.HARDWARE.contains("ranchu")
            || Build.PRODUCT.contains("sdk")

    /**
     * The 0.5 rounds to nearest, e.g. 10dp at density 2.625 gives 26.25 + 0.5, truncated to 26; it
     * uses the system's density, not a particular context's.
     */
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
