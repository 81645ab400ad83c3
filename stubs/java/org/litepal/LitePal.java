/*
 * Stand-in for org.litepal.LitePal (LitePal, not served on Maven Central). A small replacement
 * written from its callers (union.DBManager): initialize(Context), getDatabase(), findAll(Class)
 * and delete(Class, long). Rows live in one SQLite file in the app's databases dir, one table per
 * model class; see org.litepal.crud.DataHandler.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.DataHandler;
import org.litepal.crud.LitePalSupport;

import java.util.List;

public class LitePal {

    /**
     * The database file name is fixed in this stub, while LitePal itself takes the name from the
     * dbname entry of its litepal.xml configuration.
     */
    public static final String DB_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    public static synchronized void initialize(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            appContext = appContext != null ? appContext : context;
            if (appContext != sContext) {
                sContext = appContext;
                sDatabase = null;
            }
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null || !sDatabase.isOpen()) {
            if (sContext == null) {
                throw new IllegalStateException("LitePal is not initialized, call LitePal.initialize(Context) first");
            }
            sDatabase = sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }

    /**
     * All rows of the model's table, in insertion order; never null.
     */
    public static <T extends LitePalSupport> List<T> findAll(Class<T> modelClass) {
        return DataHandler.findAll(modelClass);
    }

    /**
     * Deletes the row with this id; returns the number of rows deleted.
     */
    public static int delete(Class<?> modelClass, long id) {
        return DataHandler.delete(modelClass, id);
    }
}
