package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class TableInfo {
    public final String name;
    /**
     * Column entries keyed by column name.
     */
    public final Map columns;
    public final Set foreignKeys;
    /**
     * Null when the index information could not be fully read.
     */
    public final Set indices;

    /**
     * Of the arguments, only foreignKeys is checked for null here.
     */
    public TableInfo(String name, Map columns,
                     AbstractSet foreignKeys, AbstractSet indices) {
        super();
        this.name = name;
        this.columns = columns;
        Intrinsics.checkNotNullParameter(foreignKeys, "foreignKeys");
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    public static final TableInfo readTableInfo(Database database, String tableName) {
        Map columnsMap;
        InfoSet foreignKeys;
        InfoSet indicesSet;
        Cursor cursor = database.query("PRAGMA table_info(`" + tableName + "`)");
        try {
            // A result with no columns gives the shared empty map, so no column index is looked
            // up.
            if (cursor.getColumnCount() <= 0) {
                columnsMap = (Map) RequestParams.EMPTY;
            } else {
                int nameIndex = cursor.getColumnIndex("name");
                int typeIndex = cursor.getColumnIndex("type");
                int notNullIndex = cursor.getColumnIndex("notnull");
                int pkIndex = cursor.getColumnIndex("pk");
                int dfltValueIndex = cursor.getColumnIndex("dflt_value");
                ColumnMap builder = new ColumnMap();
                while (cursor.moveToNext()) {
                    String colName = cursor.getString(nameIndex);
                    String colType = cursor.getString(typeIndex);
                    boolean notNull = cursor.getInt(notNullIndex) != 0;
                    // SQLite reports a column's 1-based position in the primary key here, or 0
                    // when the column is not part of it.
                    int pkPosition = cursor.getInt(pkIndex);
                    String defaultVal = cursor.getString(dfltValueIndex);
                    Intrinsics.checkNotNullExpressionValue(colName, "name");
                    Intrinsics.checkNotNullExpressionValue(colType, "type");
                    Column info = new Column(colName, colType, notNull, pkPosition, defaultVal, 2);
                    builder.put(colName, info);
                }
                columnsMap = builder.build();
            }
        } catch (Throwable t5) {
            CloseHelper.closeCursor(cursor, t5);
            throw t5;
        }
        CloseHelper.closeCursor(cursor, (Throwable) null);

        // SQLite returns one row per column of each foreign key. id groups the rows of one key,
        // and seq is the column's position within that key.
        Cursor fkCursor = database.query("PRAGMA foreign_key_list(`" + tableName + "`)");
        try {
            int idCol = fkCursor.getColumnIndex("id");
            int seqCol = fkCursor.getColumnIndex("seq");
            int tableCol = fkCursor.getColumnIndex("table");
            int onDeleteCol = fkCursor.getColumnIndex("on_delete");
            int onUpdateCol = fkCursor.getColumnIndex("on_update");

            int fkIdIndex = fkCursor.getColumnIndex("id");
            int fkSeqIndex = fkCursor.getColumnIndex("seq");
            int fromIndex = fkCursor.getColumnIndex("from");
            int toIndex = fkCursor.getColumnIndex("to");

            // The first pass collects every row as an (id, seq, from, to) entry.
            ForeignKeyList columnsList = new ForeignKeyList();
            while (fkCursor.moveToNext()) {
                int fkId = fkCursor.getInt(fkIdIndex);
                int fkSeq = fkCursor.getInt(fkSeqIndex);
                String fromCol = fkCursor.getString(fromIndex);
                Intrinsics.checkNotNullExpressionValue(fromCol, "cursor.getString(fromColumnIndex)");
                String toCol = fkCursor.getString(toIndex);
                Intrinsics.checkNotNullExpressionValue(toCol, "cursor.getString(toColumnIndex)");
                ForeignKeyColumn fkCol = new ForeignKeyColumn(fkId, fkSeq, fromCol, toCol);
                columnsList.add(fkCol);
            }
            // Sorted by ForeignKeyColumn's own ordering, so the from and to lists built below
            // follow that order.
            List sortedColumns = CollectionUtils.copy(RecyclerExtensions.sorted(columnsList));
            // Rewinds before the first row so the second pass reads the cursor again from the
            // start. Without this the second loop would see no rows.
            fkCursor.moveToPosition(-1);

            InfoSet fksBuilder = new InfoSet();
            while (fkCursor.moveToNext()) {
                // Only the seq 0 row of each key builds it, so each key is added once. For
                // example, a key with id 0 over a→x (seq 0) and b→y (seq 1) passes once, and the
                // loop gathers from [a, b] and to [x, y].
                if (fkCursor.getInt(seqCol) != 0)
                    continue;

                int refId = fkCursor.getInt(idCol);
                ArrayList fromList = new ArrayList();
                ArrayList toList = new ArrayList();

                // From and to columns are added together, so both lists stay parallel by position.
                for (Object item : (Iterable<ForeignKeyColumn>) sortedColumns) {
                    if (((ForeignKeyColumn) item).id == refId) {
                        fromList.add(((ForeignKeyColumn) item).fromColumn);
                        toList.add(((ForeignKeyColumn) item).toColumn);
                    }
                }

                String refTable = fkCursor.getString(tableCol);
                Intrinsics.checkNotNullExpressionValue(refTable, "cursor.getString(tableColumnIndex)");
                String onDelete = fkCursor.getString(onDeleteCol);
                Intrinsics.checkNotNullExpressionValue(onDelete, "cursor.getString(onDeleteColumnIndex)");
                String onUpdate = fkCursor.getString(onUpdateCol);
                Intrinsics.checkNotNullExpressionValue(onUpdate, "cursor.getString(onUpdateColumnIndex)");

                ForeignKey fk = new ForeignKey(refTable, onDelete, onUpdate, fromList, toList);
                fksBuilder.add(fk);
            }
            foreignKeys = SetHelper.toSet(fksBuilder);
        } catch (Throwable t) {
            CloseHelper.closeCursor(fkCursor, t);
            throw t;
        }
        CloseHelper.closeCursor(fkCursor, (Throwable) null);

        Cursor indexListCursor = database.query("PRAGMA index_list(`" + tableName + "`)");
        try {
            int nameCol = indexListCursor.getColumnIndex("name");
            int originCol = indexListCursor.getColumnIndex("origin");
            int uniqueCol = indexListCursor.getColumnIndex("unique");

            // If any expected column is absent, the indices are left null (unknown) instead of
            // being read partially.
            if (nameCol == -1 || originCol == -1 || uniqueCol == -1) {
                indicesSet = null;
            } else {
                InfoSet indicesBuilder = new InfoSet();
                // an index whose columns can't be read leaves all indices unknown
                boolean complete = true;
                while (indexListCursor.moveToNext()) {
                    // Keeps only indices with origin "c", which were made by CREATE INDEX. Indices
                    // that SQLite creates for UNIQUE or PRIMARY KEY constraints are skipped.
                    if (!"c".equals(indexListCursor.getString(originCol)))
                        continue;

                    String indexName = indexListCursor.getString(nameCol);
                    // Only the value 1 counts as unique.
                    boolean unique = indexListCursor.getInt(uniqueCol) == 1;
                    Intrinsics.checkNotNullExpressionValue(indexName, "name");

                    Cursor xinfoCursor = database.query("PRAGMA index_xinfo(`" + indexName + "`)");
                    Index index;
                    try {
                        int seqnoCol = xinfoCursor.getColumnIndex("seqno");
                        int cidCol = xinfoCursor.getColumnIndex("cid");
                        int colNameCol = xinfoCursor.getColumnIndex("name");
                        int descCol = xinfoCursor.getColumnIndex("desc");

                        if (seqnoCol != -1 && cidCol != -1 && colNameCol != -1 && descCol != -1) {
                            // Both maps are keyed by seqno, so their values come out in index
                            // column order whatever the row order. For example, rows with seqno 1
                            // 'b' and then 0 'a' give [a, b].
                            TreeMap colMap = new TreeMap();
                            TreeMap orderMap = new TreeMap();
                            while (xinfoCursor.moveToNext()) {
                                // Rows with a negative cid do not name a table column and are
                                // skipped.
                                if (xinfoCursor.getInt(cidCol) < 0) {
                                    continue;
                                }
                                int seqno = xinfoCursor.getInt(seqnoCol);
                                String colName = xinfoCursor.getString(colNameCol);
                                // Any positive desc flag gives DESC; 0 gives ASC.
                                String order = xinfoCursor.getInt(descCol) > 0 ? "DESC" : "ASC";
                                Intrinsics.checkNotNullExpressionValue(colName, "columnName");
                                colMap.put(Integer.valueOf(seqno), colName);
                                orderMap.put(seqno, order);
                            }
                            Collection colValues = colMap.values();
                            Intrinsics.checkNotNullExpressionValue(colValues, "columnsMap.values");
                            List colListFinal = CollectionUtils.toList((Iterable) colValues);
                            Collection orderValues = orderMap.values();
                            Intrinsics.checkNotNullExpressionValue(orderValues, "ordersMap.values");
                            List orderListFinal = CollectionUtils.toList((Iterable) orderValues);
                            index = new Index(indexName, unique, colListFinal, orderListFinal);
                        } else {
                            // Missing xinfo columns give a null index, which marks the whole index
                            // set as incomplete below.
                            index = null;
                        }
                    } catch (Throwable t2) {
                        // Closes the xinfo cursor with the failure attached, then rethrows that
                        // same failure.
                        try {
                            throw t2;
                        } catch (Throwable t3) {
                            CloseHelper.closeCursor(xinfoCursor, t2);
                            throw t3;
                        }
                    }
                    CloseHelper.closeCursor(xinfoCursor, (Throwable) null);
                    if (index == null) {
                        complete = false;
                        // Stops at the first unreadable index; the remaining entries are not read
                        // and the indices become null.
                        break;
                    }
                    indicesBuilder.add(index);
                }
                indicesSet = complete ? SetHelper.toSet(indicesBuilder) : null;
            }
        } catch (Throwable t4) {
            CloseHelper.closeCursor(indexListCursor, t4);
            throw t4;
        }
        CloseHelper.closeCursor(indexListCursor, (Throwable) null);
        return new TableInfo(tableName, columnsMap, foreignKeys, indicesSet);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + this.name + "', columns=" + this.columns + ", foreignKeys=" + this.foreignKeys + ", indices=" + this.indices + "}";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TableInfo)) return false;

        TableInfo otherInfo = (TableInfo) other;
        if (!Intrinsics.areEqual(this.name, otherInfo.name)) return false;
        if (!Intrinsics.areEqual(this.columns, otherInfo.columns)) return false;
        if (!Intrinsics.areEqual(this.foreignKeys, otherInfo.foreignKeys)) return false;

        // A null indices value on either side matches anything, so only two known index sets are
        // compared.
        if (this.indices != null && otherInfo.indices != null) {
            return Intrinsics.areEqual(this.indices, otherInfo.indices);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Indices are left out so that objects that are equal under the lenient indices rule in
        // equals still get the same hash.
        int hash = this.name.hashCode();
        hash = 31 * hash + this.columns.hashCode();
        hash = 31 * hash + this.foreignKeys.hashCode();
        return hash;
    }
}
