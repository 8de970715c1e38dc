package com.calvotro.myweek.backup

import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.AppBackupManager
import com.calvotro.myweek.CSBackupFragment
import com.calvotro.myweek.R
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.activity.BackupActivity
import com.calvotro.myweek.ui.activity.MainActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private lateinit var media: FakeMediaStore
    private lateinit var activity: BackupActivity
    private lateinit var fragment: CSBackupFragment
    /**
     * This is read on each use, not cached, because setUp sets the instance to null.
     */
    private val manager get() = AppBackupManager.instance!!

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextProvider.context = app
        Realm.init(app)
        Realm.setDefaultConfiguration(RealmConfigBuilder(app).also { it.name = "myweek.realm"; it.schemaVersion = 1L }.build())
        deleteAll(Reminder()); deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine()); deleteAll(WeekTable())
        // Trampoline runs Rx work on the calling thread, so results are in place when a click
        // returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The app's resolver calls on the MediaStore authority reach FakeMediaStore.
        media = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // Cleared before the activity is built, so no manager state carries over from an earlier
        // test.
        AppBackupManager.instance = null
        storeWeek("Week A", "Reading", "Dentist")
        activity = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
        // Looked up by tag. aRecreatedScreenKeepsOneBackupList checks that only one fragment has
        // this tag.
        fragment = activity.supportFragmentManager.findFragmentByTag("FRAGMENT_BACKUP") as CSBackupFragment
    }

    @After
    fun tearDown() {
        // The scheduler hooks are global, so they are reset for other test classes.
        RxJavaPlugins.reset(); RxAndroidPlugins.reset()
    }

    private fun storeWeek(table: String, routine: String, reminder: String) {
        WeekTable().apply {
            tableName = table
            // The routine points back to its table and gets an empty schedule list rather than
            // none.
            routines = RealmList(Routine().also { it.routineName = routine; it.schedules = RealmList(); it.weekTable = this })
        }.save()
        Reminder().also { it.reminderName = reminder }.save()
    }

    /**
     * Sorted, so the comparison does not depend on storage order.
     */
    private fun stored() = Triple(
        queryAll(WeekTable()).map { it.tableName }.sorted(),
        queryAll(Routine()).map { it.routineName }.sorted(),
        queryAll(Reminder()).map { it.reminderName }.sorted()
    )

    /**
     * Row titles are the backup file names, as the assertions on the rows show.
     */
    private fun rows() = fragment.mRVAdapter.items!!.map { it.title }

    private fun clickRow(option: Int, position: Int = 0) {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list_backup)
        ShadowLooper.idleMainLooper()
        // No view holders exist until the list is measured and laid out, so a fixed size is given
        // here.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView!!.performItemClick(null, option, 0)
    }

    private fun confirm() {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** A backup file in the MediaStore with these bytes; its URI. */
    private fun mediaFile(name: String, bytes: ByteArray): Uri {
        val resolver = activity.contentResolver
        // The file gets only a display name. FakeMediaStore assigns the next id.
        val uri = resolver.insert(MediaStore.Files.getContentUri("external"),
            ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, name) })!!
        resolver.openOutputStream(uri)!!.use { it.write(bytes) }
        return uri
    }

    @Test
    fun backupIsListedRestoredAndDeleted() {
        val before = stored()
        fragment.requireView().findViewById<Button>(R.id.button_backup).performClick()
        confirm() // the share / export / OK dialog: OK
        assertEquals(1, rows().size)
        assert(rows()[0].endsWith(".mwabak"))
        assertEquals("Saved to " + rows()[0], ShadowToast.getTextOfLatestToast())

        // Reminders are cleared before storeWeek adds one, so the data now differs from the
        // backup.
        deleteAll(Reminder()); storeWeek("Week B", "Running", "Meeting")
        clickRow(3) // restore
        confirm()
        // The restore replaces the data: Week B, Running and Meeting are gone.
        assertEquals(before, stored())
        assertEquals(activity.getString(R.string.backup_restored), ShadowToast.getTextOfLatestToast())
        // the main screen's pages are told to reload
        assertEquals(listOf("WEEK", "CALENDAR", "REMINDER", "ROUTINE").map { "MAIN_ACTION_REFRESH_$it" },
            shadowOf(activity.application).broadcastIntents.map { it.action }.filter { it.startsWith("MAIN_ACTION_REFRESH") })

        clickRow(2) // delete
        confirm()
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun aRecreatedScreenKeepsOneBackupList() {
        val again = Robolectric.buildActivity(BackupActivity::class.java).setup().recreate().get()
        assertEquals(1, again.supportFragmentManager.fragments.count { it.tag == "FRAGMENT_BACKUP" })
    }

    @Test
    fun autoBackupIsWrittenWithoutDialog() {
        // The dot-prefixed name is the automatic backup's name. No dialog may appear for it.
        manager.backup(activity, ".auto_backup.mwabak", false)
        assertNull(ShadowAlertDialog.getLatestDialog())
        // a manual backup keeps its row; the next day's automatic one takes the first one's place
        manager.exportBackup(activity, "x.mwabak", false)
        deleteAll(Reminder()); storeWeek("Week B", "Running", "Meeting")
        val later = stored()
        manager.backup(activity, ".auto_backup.mwabak", false)
        // These calls bypass the screen, so the rows are reloaded by hand.
        fragment.loadBackups()
        assertEquals(listOf("x.mwabak", ".auto_backup.mwabak"), rows())
        deleteAll(Reminder()); storeWeek("Week C", "Cycling", "Lunch")
        // Row 1 is the automatic backup, taken after Week B was stored, so restoring it gives
        // `later`.
        clickRow(3, 1) // restore
        confirm()
        assertEquals(later, stored())
    }

    @Test
    fun backupHandedInByIntentIsRestored() {
        val before = stored()
        manager.exportBackup(activity, "x.mwabak", false)
        val uri = manager.backupUri!!
        // WEEKTABLE_ID is set to the id of the table the backup holds.
        AppContextProvider.getPreferences(activity).edit().putString("WEEKTABLE_ID", queryAll(WeekTable()).single().tableID).commit()
        deleteAll(WeekTable()); deleteAll(Routine()); storeWeek("Week B", "Running", "Meeting")

        // a file manager opens it: a content URI of its type, whose path has no .mwabak
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream")
        // The manifest must route this view intent to MainActivity.
        assertEquals(MainActivity::class.java.name, activity.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        val main = Robolectric.buildActivity(MainActivity::class.java, view).setup().get()
        // Before the restore is confirmed, the routine page lists nothing.
        assertEquals(emptyList<Any>(), main.routineListFragment!!.items)
        confirm()
        assertEquals(before, stored())
        // the routine page shows the restored table's routine without a relaunch
        assertEquals(listOf("Reading"), main.routineListFragment!!.items.map { (it as Routine).routineName })
    }

    @Test
    fun importOnAndroid9WaitsForTheStoragePermission() {
        manager.exportBackup(activity, "p.mwabak", false)
        // The SDK level is forced to 28 only after the export, so only the import takes the
        // Android 9 path.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        manager.importBackup(activity, manager.backupUri)
        // nothing is imported before the answer; the permission callback runs the import
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun wrongKeyOrCorruptFileFailsAndLeavesTheData() {
        val before = stored()
        manager.exportBackup(activity, "a.mwabak", false)
        val bytes = activity.contentResolver.openInputStream(manager.backupUri!!)!!.use { it.readBytes() }
        deleteAll(Reminder()); storeWeek("Week B", "Running", "Meeting")
        val changed = stored()

        // The same bytes under another name, and the right name with the last 3 bytes cut off,
        // must both fail.
        for (file in listOf(mediaFile("renamed.mwabak", bytes), mediaFile("a.mwabak", bytes.copyOf(bytes.size - 3)))) {
            // The toast is reset so each file's failure toast is its own.
            ShadowToast.reset()
            manager.handleIntent(activity, Intent(Intent.ACTION_VIEW, file))
            assertEquals(activity.getString(R.string.backup_import_failed), ShadowToast.getTextOfLatestToast())
            assertEquals(changed, stored())
        }
        // If the two were equal, the unchanged check could not tell a failed import from a
        // restore.
        assert(before != changed)
    }
}
