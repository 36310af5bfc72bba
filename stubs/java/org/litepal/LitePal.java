/** Stand-in for LitePal (not served by any reachable registry): one SQLite table per model class, over Android's SQLiteDatabase. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {
    private static SQLiteDatabase db;

    public static void initialize(Context context) {
        // This stub always opens a database file named "litepal.db" and reads no configuration,
        // while LitePal takes the database name, version and model classes from its litepal.xml
        // asset.
        db = context.getApplicationContext().openOrCreateDatabase("litepal.db", 0, null);
    }

    public static int deleteAll(Class<?> c, String... conditions) {
        return db(c).delete(c.getSimpleName(), conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    public static boolean saveAll(Collection<? extends LitePalSupport> list) {
        db.beginTransaction();
        try {
            for (LitePalSupport o : list) o.save();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> c) {
            List<T> list = new ArrayList<>();
            try (Cursor cursor = db(c).query(c.getSimpleName(), null, conditions[0], args(conditions), null, null, "id")) {
                while (cursor.moveToNext()) {
                    T o = c.getDeclaredConstructor().newInstance();
                    for (Field f : fields(c)) {
                        int i = cursor.getColumnIndex(f.getName());
                        Class<?> t = f.getType();
                        // Only String, long, double and boolean get their own reads here, and
                        // every other field type is read as an int, while LitePal also maps types
                        // such as float and Date.
                        f.set(o, t == String.class ? cursor.getString(i) : t == long.class ? cursor.getLong(i)
                                : t == double.class ? cursor.getDouble(i) : t == boolean.class ? cursor.getInt(i) != 0 : (Object) cursor.getInt(i));
                    }
                    list.add(o);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return list;
        }
    }

    /** Inserts the object's fields as a new row. */
    public static boolean insert(Object o) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                Object v = f.get(o);
                values.put(f.getName(), v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v == null ? null : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return db(o.getClass()).insert(o.getClass().getSimpleName(), null, values) != -1;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** The database with the class's table created when missing. */
    private static SQLiteDatabase db(Class<?> c) {
        // The table is built from the class's own fields alone with CREATE TABLE IF NOT EXISTS, so
        // a field added later never gets a column, unlike LitePal, which upgrades tables when the
        // configured version rises.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + c.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(c)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT" : t == double.class ? " REAL" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
