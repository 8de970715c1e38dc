package com.calvotro.myweek

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** The app's BackupManager: one instance (created under [lock]) shared by the screens. */
class AppBackupManager() : BackupManager() {

    /**
     * The flag is ignored; this is the same as the no-arg constructor.
     */
    constructor(@Suppress("UNUSED_PARAMETER") flags: Int) : this()

    companion object {
        @Volatile @JvmField var instance: AppBackupManager? = null
        @JvmField val lock = Any()

        /** The storage permission that requestStoragePermission asks for (on Android 6-9), answered to SettingActivity. */
        const val REQUEST_CODE_STORAGE_PERMISSION = 10202

        @JvmStatic
        fun getInstance(context: Context): AppBackupManager? {
            // Double-checked locking: instance is volatile and checked again under the lock, so
            // racing threads create only one. Only the application context is kept, so no activity
            // is held.
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) instance = AppBackupManager().also { it.context = context.applicationContext }
                }
            }
            return instance
        }
    }

    /** AES key from the SHA-256 of the file name: a backup opens only under the name it was written with. */
    override fun deriveKey(fileName: String) =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(fileName.toByteArray(Charsets.UTF_8)).copyOf(16), "AES")

    /**
     * With ECB and PKCS5 padding, output is the input rounded up to the next 16-byte block: 20
     * bytes become 32.
     */
    override fun encrypt(key: SecretKeySpec, data: ByteArray): ByteArray =
        Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key) }.doFinal(data)

    override fun decrypt(key: SecretKeySpec, data: ByteArray): ByteArray =
        Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, key) }.doFinal(data)

    /** Asks before the backup replaces the stored data (SettingDialogClickListener kind 0 does it). */
    override fun importData(context: Context, fileName: String, jsonText: ByteArray) {
        // The bytes are read as UTF-8 text, and the confirm listener receives that text.
        val decryptingString = String(jsonText, Charsets.UTF_8)
        AlertDialog.Builder(context)
            .setTitle(R.string.use_backup)
            .setMessage(fileName)
            .setPositiveButton(R.string.confirm, SettingDialogClickListener(this, context, decryptingString, 0))
            .setNegativeButton(R.string.cancel, OkClickListener(4))
            .show()
    }

    /**
     * context is set only by getInstance; on an instance made otherwise this throws
     * NullPointerException.
     */
    override fun getDialogMessage(): String = context!!.getString(R.string.backup_dialog_message)

    /** The row's "share": sends the backup at this content URI to another app. */
    override fun shareBackup(uri: String) {
        val send = Intent(Intent.ACTION_SEND).setType("application/octet-stream")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // FLAG_ACTIVITY_NEW_TASK is needed because context is the application context, not an
        // activity.
        context!!.startActivity(Intent.createChooser(send, context!!.getString(R.string.cs_share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The storage permission was given: the backups can be written again, nothing waits for it. */
    fun onPermissionGranted() {}

    fun onPermissionDenied() =
        Toast.makeText(context, context!!.getString(R.string.confirm_permission_to_edit_backup), Toast.LENGTH_SHORT).show()

    /** A backup file opened (VIEW) or shared (SEND) with the app is restored. */
    fun handleIntent(activity: Activity?, intent: Intent?) {
        // A null intent or any other action is ignored.
        if (intent?.action != Intent.ACTION_VIEW && intent?.action != Intent.ACTION_SEND) return
        // Sources in order: the data URI, then the first clip item, then EXTRA_STREAM. The result
        // may still be null.
        importBackup(activity, intent.data ?: intent.clipData?.getItemAt(0)?.uri ?: intent.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    /** The daily auto-backup of MainActivity.onPause. */
    fun backup(activity: Activity, fileName: String, alert: Boolean) = exportBackup(activity, fileName, alert)
}
