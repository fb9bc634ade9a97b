/*
 * Opens the dictionary SQLite database from external storage, copying it out of the raw resource
 * test the first time. getFileDir picks the folder by Android version, and openDatabase creates,
 * fills and opens the file there.
 */
package com.lb.naming.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.lb.naming.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
    public static final String DATABASE_FILENAME = "dictionary2.db";
    /**
     * Falls back to the fixed path when external storage is not mounted; this is checked once at
     * class load.
     */
    public static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ?
            Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    public static final String DATABASE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/dictionary";

    public static String getFileDir(Context context) {
        String fileDir;
        // Above Android 9 (P) the file goes in the storage root; on 9 and below it goes in the
        // dictionary subfolder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            fileDir = SAVE_PIC_PATH;
        } else {
            fileDir = DATABASE_PATH;
        }
        return fileDir;
    }

    public static SQLiteDatabase openDatabase(Context context) {

        try {
            String databaseFilename = getFileDir(context) + "/" + DATABASE_FILENAME;
            File dir = new File(getFileDir(context));
            // mkdir creates only the last folder, which here sits directly under the storage root.
            if (!dir.exists())//判断文件目录是否存在
                dir.mkdir();
            File dbfile = new File(databaseFilename);
            //查看数据库文件是否存在
            if (!dbfile.exists()) {
                //欲导入的数据库
                // Both streams close on every path, and a part-copied file is deleted, so the next
                // open copies it afresh.
                try (InputStream stream = context.getResources().openRawResource(
                        R.raw.test);
                     FileOutputStream fos = new FileOutputStream(databaseFilename)) {
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    // read returns -1 at end of stream, which ends the loop; each pass writes only
                    // the count bytes just read.
                    while ((count = stream.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    dbfile.delete();
                    throw e;
                }
            }
            return SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
