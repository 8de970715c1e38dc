package com.calvotro.myweek;

import java.io.File;
import java.util.Comparator;

/** Orders backup files; kind 0: newest first (as the MediaStore list, DATE_ADDED DESC). */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        switch (kind) {
            default:
                // b against a gives newest first: a at 1000 and b at 2000 compare positive, so b
                // comes first.
                return Long.compare(b.lastModified(), a.lastModified());
        }
    }
}
