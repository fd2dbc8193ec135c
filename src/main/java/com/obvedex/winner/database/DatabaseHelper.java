/*
 * Stores the app's to-do items in a SQLite file that is seeded from a copy bundled in the assets.
 * The constructor checks whether the file already exists under the package's databases folder. If
 * it does, the file is opened directly; if not, the helper creates the file and then overwrites it
 * with the asset copy. The read and write methods use the helper's own handle, while myDataBase
 * holds a separately opened handle, and close shuts both. Raising DATABASE_VERSION makes onUpgrade
 * copy the asset over the file again.
 */
package com.obvedex.winner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvedex.winner.model.ModelTodo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String LOG = "<-0---------SQLiteOpenHelper----------";

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "db_wn.db";

    // Table Name
    private static final String TABLE_TODO = "tb_todo";

    // Table Columns names
    private static final String KEY_todo_id = "id";
    private static final String KEY_todo_text = "text";

    /**
     * Folder that holds the file, built from the package name; it is joined with DATABASE_NAME to
     * give the full file path.
     */
    private String DB_PATH;
    private Context mContext;
    /**
     * Second handle, opened straight from the file by opendatabase or checkFileInDatabase and kept
     * apart from the helper's own handle; close releases it.
     */
    SQLiteDatabase myDataBase;

    /**
     * The existence check runs at construction, so the asset copy only happens when no file is
     * present yet; failures are printed and not rethrown.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
        this.DB_PATH = "/data/data/" + mContext.getApplicationContext().getPackageName() + "/databases/";
        if (checkdatabase()) {
            try {
                opendatabase();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Database doesn't exist");
            try {
                createdatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void createdatabase() throws IOException {
        boolean dbexist = checkdatabase();
        if (dbexist) {
            System.out.println(" Database exists.");
        } else {
            // Opening through the helper first creates the databases folder and an empty file,
            // running onCreate. This gives the copy below a place to write, and the copy then
            // replaces that file.
            this.getReadableDatabase();
            copydatabase();
        }
    }

    /**
     * Returns null when no row matches; for id 5 the query is SELECT * FROM tb_todo WHERE id LIKE
     * '5'.
     */
    public ModelTodo getTodo(int id) {
        ModelTodo modelTodo = null;
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_TODO + " WHERE "
                + KEY_todo_id + " LIKE '" + id + "'";

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            modelTodo = new ModelTodo();
            modelTodo.setId(c.getInt(c.getColumnIndex(KEY_todo_id)));
            modelTodo.setText((c.getString(c.getColumnIndex(KEY_todo_text))));
        }

        return modelTodo;
    }

    /**
     * Returns an empty list when the table has no rows, and null if reading a row throws
     * SQLiteException, so callers must handle both cases.
     */
    public ArrayList<ModelTodo> getAllTodo() {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_TODO;
        ArrayList<ModelTodo> modelTodos = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                do {
                    ModelTodo modelTodo = new ModelTodo();
                    modelTodo.setId(c.getInt((c.getColumnIndex(KEY_todo_id))));
                    modelTodo.setText(c.getString(c.getColumnIndex(KEY_todo_text)));
                    modelTodos.add(modelTodo);
                } while (c.moveToNext());
            }
        } catch (SQLiteException e) {
            modelTodos = null;
        }
        return modelTodos;
    }

    /**
     * Only the text is supplied; SQLite assigns the value of the INTEGER PRIMARY KEY id column.
     */
    public void insertTodo(String text) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_todo_text, text);
        db.insert(TABLE_TODO, null, values);
    }

    /**
     * Removes the row whose id equals the argument, passed as a bound parameter; an id with no row
     * deletes nothing.
     */
    public void deleteTodo(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TODO, KEY_todo_id + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Rewrites the text of the row that matches the model's id and returns how many rows changed,
     * for example 1 for an existing id 3 and 0 if no row has that id.
     */
    public int updateTodo(ModelTodo modelTodo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_todo_id, modelTodo.getId());
        values.put(KEY_todo_text, modelTodo.getText());
        // updating row
        return db.update(TABLE_TODO, values, KEY_todo_id + "='" + modelTodo.getId() + "'", null);
    }

    /**
     * Only tests that the file exists on disk; it neither opens nor validates the file.
     */
    private boolean checkdatabase() {
        boolean checkdb = false;
        try {
            String myPath =DB_PATH + DATABASE_NAME;
            File dbfile = new File(myPath);
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    /**
     * Opens through the helper first, which creates the file if it is missing, so the existence
     * result is normally true; it then reassigns myDataBase to a new read-write handle.
     */
    public boolean checkFileInDatabase() {

        this.getWritableDatabase();
        boolean checkdb = false;
        try {
            String myPath =DB_PATH + DATABASE_NAME;
            File dbfile = new File(myPath);
            checkdb = dbfile.exists();

            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }

        return checkdb;
    }

    /**
     * Streams the bundled asset database/db_wn.db over the target file in 1024-byte chunks until
     * read returns no more bytes; an IOException is printed, not rethrown.
     */
    public void copydatabase() {
        try {
            InputStream myinput = mContext.getAssets().open("database/"+DATABASE_NAME);

            String outfilename = DB_PATH + DATABASE_NAME;

            OutputStream myoutput = new FileOutputStream(outfilename);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myinput.read(buffer)) > 0) {
                myoutput.write(buffer, 0, length);
            }

            myoutput.flush();
            myoutput.close();
            myinput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void opendatabase() throws SQLException {
        String myPath =DB_PATH + DATABASE_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the directly opened handle, if there is one, before closing the helper's own.
     */
    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();

        super.close();
    }

    /**
     * Creates the table whenever the helper makes a new file; on first install, createdatabase
     * then overwrites this table with the asset copy.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("Create table " + TABLE_TODO + " (" + KEY_todo_id + " INTEGER PRIMARY KEY, " + KEY_todo_text + " TEXT)");
    }

    /**
     * Any increase in version overwrites the on-disk file with the asset copy, so rows written on
     * the device are not carried over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            copydatabase();
        }
    }
}
