/*
 * Exports and restores encrypted backups of the app's week tables and reminders; subclasses supply
 * key derivation, the cipher, the import of decrypted data and the share action. Export gathers
 * every WeekTable and Reminder row, serializes them to JSON, encrypts the bytes with a key derived
 * from the file name, and writes them to Documents/MyWeek through MediaStore on API 29 and up, or
 * to a public MyWeek folder below that. The fields backupFile and backupUri remember the last
 * written backup, so a later share or system save dialog can copy it. On API 23 to 28, each entry
 * point first requests write storage permission and returns. The host activity must forward
 * onRequestPermissionsResult and onActivityResult so the pending action resumes, and context must
 * be set beforehand because several paths dereference it with !!.
 */
package com.calvotro.myweek

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.format.DateFormat
import android.widget.Toast
import androidx.core.content.FileProvider
import com.calvotro.myweek.data.entity.BackUp
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.queryAll
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.MessageFormat
import java.util.Calendar
import java.util.HashSet
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

abstract class BackupManager() {

    /**
     * The flags argument is ignored; this constructor only delegates to the no-argument one.
     */
    constructor(@Suppress("UNUSED_PARAMETER") flags: Int) : this()

    companion object {
        // Distinct request codes let onRequestPermissionsResult and onActivityResult route each
        // callback to the flow that started it; the 102xx values are permission requests and the
        // 103xx values are document picker requests.
        private const val REQ_PERM_BACKUP = 10201
        private const val REQ_PERM_EDIT = 10202
        private const val REQ_PERM_IMPORT = 10203
        private const val REQ_CREATE_DOCUMENT = 10301
        private const val REQ_OPEN_DOCUMENT = 10302
        private const val REQ_OPEN_DOCUMENT_TREE = 10303

        // ── 权限请求 ───────────────────────────────────────────────────────────

        /**
         * 检查并请求存储权限（仅 Android 6–9 需要）。
         */
        @JvmStatic
        fun requestStoragePermission(activity: Activity): Boolean {
            val message = activity.getString(R.string.confirm_permission_to_edit_backup)
            // Returns true only when a request was actually issued, that is on API 23 through 28
            // with the permission not yet granted; below 23, from 29 on, or once granted, it
            // returns false and nothing is asked. The result arrives under REQ_PERM_EDIT, which
            // only shows a toast on denial.
            if (Build.VERSION.SDK_INT in 23..28 &&
                ColorDotResolver.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                if (ColorDotResolver.shouldShowRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    message != null
                ) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
                ColorDotResolver.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQ_PERM_EDIT)
                return true
            }
            return false
        }
    }

    @JvmField var context: Context? = null
    /**
     * Holds the URI whose import waited on a permission request, so REQ_PERM_IMPORT can resume it.
     */
    var pendingUri: Uri? = null

    /**
     * Both fields are set when a backup is written, either by openBackupOutputStream or by
     * launchCreateDocument, and are read later when copying the backup or building the share link.
     */
    @JvmField var backupFile: File? = null
    @JvmField var backupUri: Uri? = null

    // ── 键派生 ──────────────────────────────────────────────────────────────────

    abstract fun deriveKey(fileName: String): SecretKeySpec

    // ── 加密/解密 ───────────────────────────────────────────────────────────────

    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    abstract fun encrypt(key: SecretKeySpec, data: ByteArray): ByteArray

    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    abstract fun decrypt(key: SecretKeySpec, data: ByteArray): ByteArray

    // ── 抽象方法：导入数据

    abstract fun importData(context: Context, fileName: String, jsonText: ByteArray)

    // ── 抽象方法：对话框文字、分享备份

    abstract fun getDialogMessage(): String

    abstract fun shareBackup(uri: String)

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // The grant after an export request does not reuse the original name or flag; a fresh
            // name is built from the current time (year_month_day_hourminutesecond plus
            // ".mwabak"), and export runs with alert on.
            REQ_PERM_BACKUP -> {
                // An empty result array means the request was interrupted, so nothing is done.
                if (grantResults.isEmpty()) return
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val fileName = DateFormat.format(
                        "yyyy_MM_dd_HHmmss",
                        Calendar.getInstance().time
                    ).toString() + ".mwabak"
                    exportBackup(activity, fileName, true)
                } else {
                    // The toasts on denial use the context field, so it must be non-null by the
                    // time the user answers the prompt.
                    Toast.makeText(context, context!!.getString(R.string.confirm_permission_to_backup), Toast.LENGTH_SHORT).show()
                }
            }
            REQ_PERM_EDIT -> {
                if (grantResults.isEmpty()) return
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, context!!.getString(R.string.confirm_permission_to_edit_backup), Toast.LENGTH_SHORT).show()
                }
            }
            REQ_PERM_IMPORT -> {
                if (grantResults.isEmpty()) return
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    importBackup(activity, pendingUri)
                } else {
                    Toast.makeText(context, context!!.getString(R.string.confirm_permission_to_import_backup), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQ_OPEN_DOCUMENT -> handleImportIntent(activity, data)
            REQ_CREATE_DOCUMENT -> {
                val ctx = context!!
                val src = backupFile
                val uri = backupUri
                // On API 29 and up the backup lives in MediaStore and backupFile is null, so the
                // source is reopened from backupUri; below that it is the plain file.
                val inputStream: FileInputStream? = if (Build.VERSION.SDK_INT >= 29 && uri != null) {
                    ctx.contentResolver.openInputStream(uri) as FileInputStream?
                } else {
                    if (src != null) FileInputStream(src) else null
                }
                // Without a source stream or a destination chosen in the save dialog, nothing is
                // copied.
                if (inputStream == null || data == null) return
                val destUri = data.data ?: return
                try {
                    ctx.contentResolver.openFileDescriptor(destUri, "w")?.use { fd ->
                        val fileChannel = inputStream.channel
                        val outStream = FileOutputStream(fd.fileDescriptor)
                        val dstChannel = outStream.channel
                        // Copies the whole backup from byte 0 in one channel transfer into the
                        // document the user created.
                        fileChannel.transferTo(0, fileChannel.size(), dstChannel)
                        outStream.close()
                        fileChannel.close()
                        dstChannel.close()
                    }
                } catch (e: IOException) {
                    // Copy failures are only logged; the user gets no message.
                    e.printStackTrace()
                }
            }
            REQ_OPEN_DOCUMENT_TREE -> {
                if (data == null) return
                val uri = data.data ?: return
                Toast.makeText(activity!!, "uri is: $uri", Toast.LENGTH_LONG).show()
                // The persistable grant keeps read and write access to the chosen folder after the
                // app restarts.
                activity.applicationContext.contentResolver
                    .takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                val dirStr = uri.toString()
                // Settings are loaded first so that the stored folder set is extended rather than
                // replaced by an empty one.
                if (!AppPreferences.initialized) {
                    AppPreferences.loadSettings(activity)
                }
                // A set is used, so picking the same folder twice stores it once; the set is then
                // written both to AppPreferences and to shared preferences.
                val dirs = (AppPreferences.customBackupDirs as MutableSet<String>?) ?: HashSet()
                dirs.add(dirStr)
                AppPreferences.customBackupDirs = dirs
                activity.applicationContext.getSharedPreferences("PREFERENCE_NAME_HONORED", Context.MODE_PRIVATE)
                    .edit().putStringSet("CS_PREFERENCE_CUSTOM_BACKUP_DIR", dirs).apply()
            }
        }
    }

    // ── 导出备份 ───────────────────────────────────────────────────────────────

    fun exportBackup(parentToShow: Activity, fileName: String, alert: Boolean) {
        val permissionMessage = parentToShow.getString(R.string.confirm_permission_to_backup)
        // Same permission gate as requestStoragePermission; when it asks, export stops here and is
        // restarted from the REQ_PERM_BACKUP callback.
        if (Build.VERSION.SDK_INT in 23..28 &&
            ColorDotResolver.checkPermission(parentToShow, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ColorDotResolver.shouldShowRationale(parentToShow, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                permissionMessage != null
            ) {
                Toast.makeText(parentToShow, permissionMessage, Toast.LENGTH_SHORT).show()
            }
            ColorDotResolver.requestPermissions(parentToShow, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQ_PERM_BACKUP)
            return
        }

        // 序列化备份数据为 JSON，再加密写入文件
        val backup = BackUp(
            weekTables = queryAll(WeekTable()),
            reminders = queryAll(Reminder())
        )
        // Only fields marked with the Gson Expose annotation end up in the JSON.
        val jsonStr = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(backup)
        val plainBytes = jsonStr.toByteArray(Charsets.UTF_8)

        // If no stream can be opened, export ends silently with no file and no dialog.
        val outputStream = openBackupOutputStream(fileName) ?: return
        outputStream.use { os ->
            writeBackupBytes(parentToShow, plainBytes, os, fileName, alert)
            if (alert) {
                val ctx = context!!
                // The folder named in the dialog follows the same API split as
                // openBackupOutputStream, so the title shows where the file was actually written.
                val dir = if (Build.VERSION.SDK_INT >= 29) "/Documents(文档)/MyWeek/" else "/MyWeek/"
                val title = MessageFormat.format(ctx.getString(R.string.share_bak_file_alert_title),
                    RxUtils.concat(dir, fileName))
                AlertDialog.Builder(parentToShow)
                    .setTitle(title)
                    .setMessage(getDialogMessage())
                    .setPositiveButton(ctx.getString(R.string.cs_share), { _, _ -> shareBackup(backupUri.toString()) })
                    .setNeutralButton(ctx.getString(R.string.export_file), SettingDialogClickListener(this, parentToShow, fileName, 1))
                    .setNegativeButton(ctx.getString(R.string.confirm), OkClickListener(3))
                    .create()
                    .show()
            }
        }
    }

    // ── 内部辅助 ───────────────────────────────────────────────────────────────

    fun writeBackupBytes(
        activity: Activity?,
        plainData: ByteArray,
        outputStream: FileOutputStream,
        fileName: String,
        alert: Boolean
    ) {
        // Without an activity nothing is written, and the opened file stays empty.
        if (activity == null) return
        try {
            // The key depends on the file name, so the same name must be used later to derive the
            // decryption key.
            val key = deriveKey(fileName)
            outputStream.write(encrypt(key, plainData))
            if (alert) {
                val msg = activity.getString(R.string.saved_to) + fileName
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
        } catch (e: IOException) {
            // Only IOException gives a visible failure, and only when alert is on; cipher
            // exceptions are logged and nothing is written.
            if (alert) Toast.makeText(activity, R.string.saved_failed, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun launchCreateDocument(parent: Activity, file: File?, uri: Uri?, fileName: String) {
        // The source is stored before the picker opens because onActivityResult reads it back from
        // these fields once the user picks a destination.
        backupFile = file
        backupUri = uri
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_TITLE, fileName)
            // EXTRA_INITIAL_URI exists from API 26, so older versions open the picker at its
            // default location.
            if (Build.VERSION.SDK_INT >= 26) {
                putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    Uri.parse("content://com.android.externalstorage.documents/document/primary:Download"))
            }
        }
        parent.startActivityForResult(intent, REQ_CREATE_DOCUMENT)
    }

    fun openBackupOutputStream(fileName: String): FileOutputStream? {
        return try {
            // From API 29 the file goes through MediaStore; below that it is written directly to
            // the public MyWeek folder.
            if (Build.VERSION.SDK_INT >= 29) {
                openMediaStoreOutputStream(fileName)
            } else {
                val dir = Environment.getExternalStoragePublicDirectory("MyWeek")
                if (!dir.exists()) dir.mkdirs()
                val file = File(dir, fileName)
                // The FileProvider URI is what sharing uses for a plain file; it stays null if
                // context is not set.
                backupUri = context?.let { FileProvider.getUriForFile(it, "com.calvotro.myweek.fileProvider", file) }
                backupFile = file
                try { FileOutputStream(file) } catch (e: FileNotFoundException) { e.printStackTrace(); null }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Throws(FileNotFoundException::class)
    fun openMediaStoreOutputStream(fileName: String): FileOutputStream? {
        val resolver = context!!.contentResolver
        // Rows with the same display name (the automatic backup's fixed name) are deleted, so the
        // new row takes their place.
        resolver.query(MediaStore.Files.getContentUri("external"), arrayOf("_id"), "_display_name=?", arrayOf(fileName), null)?.use { c ->
            while (c.moveToNext()) { resolver.delete(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), c.getLong(0)), null, null) }
        }
        // IS_PENDING is 0, so the row is visible to other apps as soon as it is inserted.
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream")
            put(MediaStore.Files.FileColumns.RELATIVE_PATH, "Documents" + File.separator + "MyWeek")
            put(MediaStore.Files.FileColumns.IS_PENDING, 0)
        }
        val uri = resolver.insert(MediaStore.Files.getContentUri("external"), values)
        backupUri = uri
        // Clearing backupFile makes onActivityResult read from backupUri instead of a stale file.
        backupFile = null
        // A null insert result gives a null stream, which the caller treats as nothing to write.
        return uri?.let { resolver.openOutputStream(it) as FileOutputStream }
    }

    fun handleImportIntent(activity: Activity?, data: Intent?) {
        if (data == null || context == null || activity == null) return
        // The single picked URI is preferred; otherwise the first item of a multi-select clip is
        // used, and with neither the import is skipped.
        val fileUri = when {
            data.data != null -> data.data
            data.clipData?.getItemAt(0) != null -> data.clipData!!.getItemAt(0).uri
            else -> null
        } ?: return
        importBackup(activity, fileUri)
    }

    fun importBackup(activity: Activity?, uri: Uri?) {
        if (uri == null || context == null || activity == null) return
        // 检查权限
        val message = activity.getString(R.string.confirm_permission_to_backup)
        // When permission has to be requested, the import resumes from REQ_PERM_IMPORT with the
        // stored URI.
        if (Build.VERSION.SDK_INT in 23..28 &&
            ColorDotResolver.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ColorDotResolver.shouldShowRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                message != null
            ) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
            ColorDotResolver.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQ_PERM_IMPORT)
            // The URI is kept for the permission callback, which runs the import once granted.
            pendingUri = uri
            return
        }
        try {
            // A null descriptor fails the !! check with a NullPointerException, which the
            // IOException handler does not catch.
            context!!.contentResolver.openFileDescriptor(uri, "r")!!.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { fileInputStream ->
                    var fileName: String? = null
                    // The display name from the content provider is preferred; the last segment of
                    // the URI path is only a fallback.
                    context!!.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null, null)?.use { c ->
                        if (c.moveToFirst()) fileName = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                    }
                    if (fileName == null) fileName = File(uri.path!!).name
                    // Files without the .mwabak extension are ignored with no message.
                    if (!fileName!!.endsWith(".mwabak")) return
                    // 复制文件到备份目录
                    openBackupOutputStream(fileName!!)?.use { outStream ->
                        val src = fileInputStream.channel
                        val dst = outStream.channel
                        // transferTo with an explicit position does not move the source channel,
                        // so restoreBackup below still reads the file from its first byte.
                        src.transferTo(0, src.size(), dst)
                    }
                    restoreBackup(activity, fileName!!, fileInputStream)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, R.string.backup_import_failed, Toast.LENGTH_SHORT).show()
        }
    }

    fun restoreBackup(activity: Activity, fileName: String, inputStream: InputStream) {
        val encryptedData = try {
            // The whole file is read into memory, and the finally block closes the stream whether
            // or not the read succeeds.
            inputStream.readBytes()
        } catch (e: IOException) {
            Toast.makeText(activity, R.string.backup_import_failed, Toast.LENGTH_SHORT).show()
            return
        } finally {
            try { inputStream.close() } catch (e: IOException) { e.printStackTrace() }
        }
        if (encryptedData == null) {
            Toast.makeText(activity, R.string.backup_import_failed, Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val key = deriveKey(fileName)
            val plainData = decrypt(key, encryptedData)
            // importData receives the decrypted JSON bytes. A wrong key (a renamed file) or a
            // corrupt file ends here with the failure message.
            importData(activity, fileName, plainData)
        } catch (e: Exception) {
            // Every cipher or import exception ends in the same failure toast, without logging the
            // cause.
            Toast.makeText(activity, R.string.backup_import_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
