/*
 * Stand-in for LitePal's internal SQL layer (LitePal, not served on Maven Central), used by the
 * LitePal and LitePalSupport replacements. One table per model class, named after the class
 * (e.g. "userinfo$builder"), with an "id" row key and one column per non-static, non-transient
 * non-final field of type String, int, long, boolean or double. Values are always bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DataHandler {

    private DataHandler() {
    }

    public static long insert(LitePalSupport model) {
        SQLiteDatabase db = open(model.getClass());
        return db.insert(quote(tableName(model.getClass())), null, values(model));
    }

    public static int update(LitePalSupport model, long id) {
        SQLiteDatabase db = open(model.getClass());
        return db.update(quote(tableName(model.getClass())), values(model), "id = ?", new String[]{String.valueOf(id)});
    }

    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = open(modelClass);
        return db.delete(quote(tableName(modelClass)), "id = ?", new String[]{String.valueOf(id)});
    }

    public static <T extends LitePalSupport> List<T> findAll(Class<T> modelClass) {
        SQLiteDatabase db = open(modelClass);
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        try (Cursor cursor = db.query(quote(tableName(modelClass)), null, null, null, null, null, "id ASC")) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                model.baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index >= 0) {
                        read(cursor, index, field, model);
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
        return list;
    }

    private static SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Identifiers come from class and field names and are quoted; no value is put in SQL.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName(modelClass))).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(quote(columnName(field))).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String tableName(Class<?> modelClass) {
        String name = modelClass.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }

    private static String columnName(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == double.class) {
            return "REAL";
        }
        // Any other field type gives null here, so columns() skips the field and it is never
        // stored; LitePal itself also maps float, short, char and Date fields to columns.
        return null;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || "id".equals(columnName(field))) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                String key = quote(columnName(field));
                Class<?> type = field.getType();
                if (type == String.class) {
                    values.put(key, (String) field.get(model));
                } else if (type == int.class) {
                    values.put(key, field.getInt(model));
                } else if (type == long.class) {
                    values.put(key, field.getLong(model));
                } else if (type == boolean.class) {
                    values.put(key, field.getBoolean(model) ? 1 : 0);
                } else {
                    values.put(key, field.getDouble(model));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void read(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(model, cursor.isNull(index) ? null : cursor.getString(index));
        } else if (type == int.class) {
            field.setInt(model, cursor.getInt(index));
        } else if (type == long.class) {
            field.setLong(model, cursor.getLong(index));
        } else if (type == boolean.class) {
            field.setBoolean(model, cursor.getInt(index) != 0);
        } else {
            field.setDouble(model, cursor.getDouble(index));
        }
    }
}
