package com.calvotro.myweek.backup

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.nio.file.Files

/** The device's MediaStore for the tests: rows by id with a display name (queried by id or by name), each backed by a temporary file. */
class FakeMediaStore : ContentProvider() {
    private val dir: File = Files.createTempDirectory("media").toFile()
    /**
     * A linked map keeps insertion order, so queries return rows oldest first.
     */
    val names = linkedMapOf<Long, String>()
    private var lastId = 0L

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Ids start at 1 and are never reused after a delete.
        val id = ++lastId
        names[id] = values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME))
        // An id URI selects its row. A collection URI's last segment is not a number, so every row
        // qualifies. Only args[0] is matched, against the display name, and the selection text is
        // ignored.
        val id = uri.lastPathSegment!!.toLongOrNull()
        names.filter { (k, v) -> (id == null || k == id) && (args == null || v == args[0]) }.forEach { (k, v) -> cursor.addRow(arrayOf<Any>(k, v)) }
        return cursor
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(dir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
        if (names.remove(ContentUris.parseId(uri)) != null) 1 else 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = null
}
