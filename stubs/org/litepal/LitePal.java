/*
 * Replacement for LitePal (not served by the registries), over Android's own SQLite. Each entity
 * class is a table named after the class, with an integer id and one column for each of its
 * own non-static fields (text, integer or real); values always go to SQL as parameters. A new
 * database version drops and recreates the tables.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps one open helper at a time, for the database chosen last through use(), and moves entity
 * objects to and from rows by reflection over the fields that columns() picks.
 */
public class LitePal {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void use(final LitePalDB litePalDB) {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new SQLiteOpenHelper(sContext, litePalDB.dbName + ".db", null, litePalDB.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String className : litePalDB.classNames) {
                    db.execSQL(createTableSql(classFor(className)));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (String className : litePalDB.classNames) {
                    db.execSQL("DROP TABLE IF EXISTS " + tableName(classFor(className)));
                }
                onCreate(db);
            }
        };
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        return database().delete(tableName(modelClass), where, args(conditions));
    }

    public static <T> boolean saveAll(Collection<T> models) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (T model : models) {
                ContentValues values = new ContentValues();
                for (Field field : columns(model.getClass())) {
                    Object value = field.get(model);
                    if (value == null) {
                        values.putNull(field.getName());
                    } else if (value instanceof Boolean) {
                        values.put(field.getName(), (Boolean) value ? 1 : 0);
                    } else {
                        values.put(field.getName(), value.toString());
                    }
                }
                // The new row's id is not written back into the model, unlike LitePal, whose
                // saveAll gives each saved model its generated id.
                db.insertOrThrow(tableName(model.getClass()), null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (IllegalAccessException e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public static class FluentQuery {
        private final String[] mConditions;

        FluentQuery(String[] conditions) {
            mConditions = conditions;
        }

        public <T> T findFirst(Class<T> modelClass) {
            String where = mConditions.length > 0 ? mConditions[0] : null;
            try (Cursor cursor = database().query(tableName(modelClass), null, where, args(mConditions),
                    null, null, "id", "1")) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(model, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(model, cursor.getLong(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(model, cursor.getDouble(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(model, cursor.getFloat(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(model, cursor.getInt(index) != 0);
                    } else {
                        field.set(model, cursor.getString(index));
                    }
                }
                return model;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * This throws until use() has been called, unlike LitePal, which falls back to the database
     * set up in its litepal.xml.
     */
    private static SQLiteDatabase database() {
        if (sHelper == null) {
            throw new IllegalStateException("LitePal.use() has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    private static String[] args(String[] conditions) {
        if (conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static Class<?> classFor(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || field.getName().equals("id")) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            String columnType = "TEXT";
            if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == boolean.class || type == Boolean.class) {
                columnType = "INTEGER";
            } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
                columnType = "REAL";
            }
            sql.append(", ").append(field.getName()).append(' ').append(columnType);
        }
        return sql.append(')').toString();
    }
}
