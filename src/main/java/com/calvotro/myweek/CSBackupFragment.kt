/*
 * Shows the user's backup files, whose names end in ".mwabak", in a RecyclerView and wires the
 * import and backup buttons. loadBackups collects entries from the public "MyWeek" directory. On
 * Android 10 and above it also collects them from the MediaStore external files collection and
 * from each directory tree saved in AppPreferences.customBackupDirs. It then gives the combined
 * list to the adapter. backupHost must be set before the view is created, and onCreateView creates
 * mRVAdapter before its first call to loadBackups.
 */
package com.calvotro.myweek

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotro.clover_app.models.CSBackupListItem

import java.text.MessageFormat
import java.util.ArrayList
import java.util.Arrays

class CSBackupFragment : Fragment() {
    /**
     * Supplies the context for every query. loadBackups returns at once while it is null, and
     * onCreateView throws if it is unset.
     */
    var backupHost: BackupManager? = null
    /**
     * Assigned in onCreateView, so calling loadBackups before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRVAdapter: BackupAdapter

    /**
     * Builds a new list in source order: public directory files first, then MediaStore rows newest
     * first, then each custom directory in set iteration order. Entries found by more than one
     * source are not merged.
     */
    fun loadBackups() {
        val backupHost = backupHost ?: return

        val itemList: MutableList<CSBackupListItem> = mutableListOf()

        // Handle normal files.
        val fileList = mutableListOf<CSBackupListItem>()
        val appDirectory = Environment.getExternalStoragePublicDirectory("MyWeek")
        // listFiles returns null when the path is not a readable directory, which leaves this
        // source empty.
        val files = appDirectory.listFiles()
        if (files != null && files.isNotEmpty()) {
            // Sorting happens before filtering by extension, so the listed order follows
            // FileComparator(0).
            Arrays.sort(files, FileComparator(0))
            for (file in files) {
                if (file.name.endsWith(".mwabak")) {
                    val name = file.name
                    val path = file.path
                    val uri = backupHost.context?.let {
                        // Builds a content URI through the app's FileProvider authority rather
                        // than exposing the raw file path.
                        FileProvider.getUriForFile(it, "com.calvotro.myweek.fileProvider", file)
                    }.toString()
                    fileList.add(CSBackupListItem(name, path, uri))
                }
            }
        }
        itemList.addAll(fileList)

        // Handle media store files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val mediaStoreList = mutableListOf<CSBackupListItem>()
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME
            )
            // DATE_ADDED descending puts the newest backups first.
            val sortOrder = "${MediaStore.DownloadColumns.DATE_ADDED} DESC"
            // No selection is passed, so every external file row is read and filtered by name in
            // the loop. use closes the cursor even if reading fails.
            backupHost.context!!.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                projection, null, null, sortOrder
            )?.use { cursor ->
                // Cache column indices.
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                while (cursor.moveToNext()) {
                    // Get values of columns for a given file.
                    val id = cursor.getLong(idColumn)
                    val name = cursor.getString(nameColumn)
                    // Each row's content URI is the collection URI with the row id appended.
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Files.getContentUri("external"),
                        id
                    )
                    // Stores column values and the contentUri in a local object
                    // that represents the media file.
                    if (name?.endsWith(".mwabak") == true) {
                        mediaStoreList.add(CSBackupListItem(name, null, contentUri.toString()))
                    }
                }
            }
            itemList.addAll(mediaStoreList)

            val prefsContext = backupHost.context
            // The preferences may not have been loaded yet when this runs. They are loaded first
            // so customBackupDirs can be read.
            if (!AppPreferences.initialized) {
                AppPreferences.loadSettings(prefsContext)
            }
            (AppPreferences.customBackupDirs as Set<String>?)?.let { dirs ->
                for (dir in dirs) {
                    // Each stored entry is a document tree URI string.
                    val treeUri = Uri.parse(dir)
                    backupHost.context?.let { context ->
                        // List the child documents of the chosen directory tree.
                        val rootUri = DocumentsContract.buildDocumentUriUsingTree(
                            treeUri,
                            DocumentsContract.getTreeDocumentId(treeUri)
                        )
                        val resolver: ContentResolver = context.contentResolver
                        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                            rootUri,
                            DocumentsContract.getDocumentId(rootUri)
                        )
                        val childUris = ArrayList<Uri>()
                        var cursor: Cursor? = null
                        try {
                            // Only document_id is requested. Each id becomes a document URI within
                            // the same tree.
                            cursor = resolver.query(childrenUri, arrayOf("document_id"), null, null, null)
                            while (cursor!!.moveToNext()) {
                                childUris.add(
                                    DocumentsContract.buildDocumentUriUsingTree(rootUri, cursor.getString(0))
                                )
                            }
                        } catch (e: Exception) {
                            // On a failed query the error is logged and the URIs collected so far
                            // are still used.
                            Log.w("DocumentFile", "Failed query: $e")
                        } finally {
                            // When closing fails, a runtime exception is rethrown and any other
                            // exception is ignored.
                            if (cursor != null) {
                                try {
                                    cursor.close()
                                } catch (e: RuntimeException) {
                                    throw e
                                } catch (e: Exception) {
                                }
                            }
                        }
                        val uris = childUris.toTypedArray()
                        // Each child is wrapped as a DocumentFile so its display name can be read.
                        val documents = Array(uris.size) { DocumentFile.fromSingleUri(context, uris[it])!! }
                        documents.filter {
                            it.name != null && it.name!!.endsWith(".mwabak")
                        }.map {
                            CSBackupListItem(it.name!!, null, it.uri.toString())
                        }
                    }?.let { itemList.addAll(it) }
                }
            }
        }

        // On the first load the adapter has no items, so the list is assigned directly. Later
        // loads compute the diff against the old list, swap in the new list, and only then
        // dispatch the updates.
        val oldItems = mRVAdapter.items
        if (oldItems != null) {
            val diffResult = DiffUtil.calculateDiff(BackupDiffCallback(oldItems, itemList))
            mRVAdapter.items = itemList
            diffResult.dispatchUpdatesTo(mRVAdapter)
        } else {
            mRVAdapter.items = itemList
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_csbackup, container, false)
        val listView = view.findViewById<RecyclerView>(R.id.list_backup)
        val backupButton = view.findViewById<Button>(R.id.button_backup)
        val importButton = view.findViewById<Button>(R.id.button_import)
        val textHint = view.findViewById<TextView>(R.id.text_hint)

        // Fails fast with a NullPointerException if the host was not assigned before the view is
        // created.
        backupHost!!

        // On Android 10 and above, show where the backups are stored.
        val hint = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // "MyWeek" is substituted into the hint string through MessageFormat.
            MessageFormat.format(
                view.context.resources.getString(R.string.cs_backup_scoped_storage_hint),
                "MyWeek"
            )
        } else {
            null
        }

        if (hint != null) {
            textHint.visibility = View.VISIBLE
            textHint.text = hint
        }

        val context = requireContext()
        // The item handler reports successful deletions to this fragment through this listener.
        val itemListener = OnDeleteSuccessListener(this)
        val host = backupHost!!
        val itemHandler = BackupItemHandler(context)
        itemHandler.listener = itemListener
        itemHandler.backupHost = host
        val adapter = BackupAdapter()
        adapter.handler = itemHandler
        mRVAdapter = adapter

        // Runs after mRVAdapter is assigned, because loadBackups writes its items.
        loadBackups()

        listView.adapter = mRVAdapter
        listView.layoutManager = LinearLayoutManager(getContext())
        listView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        importButton.setOnClickListener(ImportClickListener(this, 0))
        // The backup listener also receives the list view, along with the fragment.
        backupButton.setOnClickListener(BackupClickListener(0, this, listView))

        return view
    }

}
