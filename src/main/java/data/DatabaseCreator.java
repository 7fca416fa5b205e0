package data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the guide's content database from the SQL text in assets/content.sql and opens it. The
 * content is rebuilt only when the file is missing or was built at another version.
 */
public class DatabaseCreator {
    public static final String CONTENT_DATABASE = "icerik.db";
    static final int CONTENT_VERSION = 1;

    // One open connection per database file, shared by every DAO and AppSettings.
    private static final Map<String, SQLiteDatabase> OPEN = new HashMap<>();

    private final Context context;
    private final String name;
    private final String asset;
    private final int version;
    private final boolean keepData;

    public DatabaseCreator(Context context) {
        this(context, CONTENT_DATABASE, "content.sql", CONTENT_VERSION, false);
    }

    /**
     * keepData: an existing, finished database is kept whatever its version (the user's data).
     */
    DatabaseCreator(Context context, String name, String asset, int version, boolean keepData) {
        this.context = context;
        this.name = name;
        this.asset = asset;
        this.version = version;
        this.keepData = keepData;
    }

    public void createDatabase() throws IOException {
        synchronized (OPEN) {
            File file = context.getDatabasePath(name);
            if (isOpen(file)) {
                return;
            }
            if (file.exists()) {
                SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                int current = old.getVersion();
                old.close();
                // Version 0 means a build that did not finish.
                if (current == version || (keepData && current != 0)) {
                    return;
                }
                SQLiteDatabase.deleteDatabase(file);
            }
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            try {
                db.beginTransaction();
                try {
                    runScript(db);
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (SQLException e) {
                throw new IOException("Database is not created!", e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * Opens the database, building it first if it is not there yet.
     */
    public SQLiteDatabase openDatabase() {
        synchronized (OPEN) {
            File file = context.getDatabasePath(name);
            String path = file.getPath();
            if (isOpen(file)) {
                return OPEN.get(path);
            }
            try {
                createDatabase();
            } catch (IOException e) {
                throw new SQLException("Database is not created!", e);
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            OPEN.put(path, db);
            return db;
        }
    }

    // Whether this file is already open here (and still there).
    private static boolean isOpen(File file) {
        SQLiteDatabase db = OPEN.get(file.getPath());
        return db != null && db.isOpen() && file.exists();
    }

    // Runs the asset's statements one by one: a statement ends with a line ending in ";", and
    // lines starting with "--" are comments.
    private void runScript(SQLiteDatabase db) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8));
        try {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("--") || line.trim().isEmpty()) {
                    continue;
                }
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } finally {
            reader.close();
        }
    }
}
