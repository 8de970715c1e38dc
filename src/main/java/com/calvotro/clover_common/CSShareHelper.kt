package com.calvotro.clover_common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/** Hands a text with an image to the system share sheet. */
object CSShareHelper {

    /**
     * Writes [bitmap] as a PNG into the cache folder "share", and offers it with [text] (and
     * [subject]) to the apps that take ACTION_SEND, under the chooser title [title]. The image is
     * reached through the FileProvider of [authority].
     */
    @JvmStatic
    fun shareTextImage(context: Context, title: String, text: String, subject: String, bitmap: Bitmap, authority: String) {
        val dir = File(context.cacheDir, "share")
        // mkdirs returns false when the folder already exists, so its result is not checked.
        dir.mkdirs()
        // The millisecond stamp gives each share its own file, so an earlier image still being
        // read is not overwritten.
        val file = File(dir, "share_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // authority must name a FileProvider whose paths cover cache/share. Otherwise
        // getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, authority, file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, title)
        // Starting an activity from a non-Activity context needs NEW_TASK; without it
        // startActivity throws.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
