/*
 * Small stand-in for LitePal 1.x (org.litepal.crud.DataSupport), written for this project.
 * Only the members the app calls. A model class maps to the table of its simple name; each
 * non-static String, int/Integer, long/Long or boolean/Boolean field is a column of the same
 * name (booleans stored as 1/0), other fields are not stored. Conditions are a SQL selection
 * followed by its arguments, which are bound, never pasted into the SQL.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class of the stored models. All work goes through the one database of
 * {@link Connector#getDatabase()}, so a transaction opened there covers these writes; the
 * database itself serializes access from several threads.
 */
public class DataSupport {

    /** Row id of this object, 0 while it was never saved or loaded. No public getter (fastjson). */
    private long baseObjId;

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.orderBy = column;
        return query;
    }

    public static ClusterQuery limit(int value) {
        ClusterQuery query = new ClusterQuery();
        query.limit = String.valueOf(value);
        return query;
    }

    /**
     * All rows of the class, or only those with the given ids. Never null.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, null);
        }
        StringBuilder selection = new StringBuilder("id in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            selection.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(ids[i]);
        }
        selection.append(')');
        String[] conditions = new String[ids.length + 1];
        conditions[0] = selection.toString();
        System.arraycopy(args, 0, conditions, 1, args.length);
        return query(modelClass, conditions, null, null);
    }

    /**
     * Deletes the rows matching the conditions (all rows without conditions); returns how many.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(modelClass.getSimpleName(),
                selection(conditions), selectionArgs(conditions));
    }

    /**
     * Writes the given column values into the matching rows; returns how many rows matched.
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(modelClass.getSimpleName(), values,
                selection(conditions), selectionArgs(conditions));
    }

    /**
     * Inserts this object as a new row, or rewrites its own row when it was already saved or
     * loaded. Returns false when the database refused the row.
     */
    public boolean save() {
        SQLiteDatabase db = Connector.getDatabase();
        ContentValues values = new ContentValues();
        // Only String, int, long and boolean fields and their boxed forms are written here, and
        // nothing else of the object is saved; LitePal itself also maps float, double, short,
        // char, byte and Date fields and saves associated models with the object.
        for (Field field : columnFields(getClass())) {
            putValue(values, field.getName(), readField(field, this));
        }
        String table = getClass().getSimpleName();
        if (baseObjId > 0) {
            return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long rowId = db.insert(table, null, values);
        if (rowId == -1) {
            return false;
        }
        baseObjId = rowId;
        return true;
    }

    /**
     * Writes into the matching rows only the fields whose value differs from a freshly
     * constructed instance, so fields left at their defaults keep what the rows hold. Returns
     * how many rows matched (0 when no field differs).
     */
    public int updateAll(String... conditions) {
        Object fresh = newInstance(getClass());
        ContentValues values = new ContentValues();
        for (Field field : columnFields(getClass())) {
            Object value = readField(field, this);
            Object defaultValue = readField(field, fresh);
            if (value == null ? defaultValue != null : !value.equals(defaultValue)) {
                putValue(values, field.getName(), value);
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        return updateAll(getClass(), values, conditions);
    }

    /**
     * Runs one query and fills a new instance per row through the no-arg constructor.
     */
    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy,
                             String limit) {
        List<T> result = new ArrayList<T>();
        List<Field> fields = columnFields(modelClass);
        Cursor cursor = Connector.getDatabase().query(modelClass.getSimpleName(), null,
                selection(conditions), selectionArgs(conditions), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                T item = newInstance(modelClass);
                ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        writeField(field, item, cursor, index);
                    }
                }
                result.add(item);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String selection(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] selectionArgs(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * The stored fields of a model class and its superclasses below DataSupport.
     */
    private static List<Field> columnFields(Class<?> modelClass) {
        // This stub turns only String, int/Integer, long/Long and boolean/Boolean fields into
        // columns and skips all other field types, where LitePal also maps float, double, short,
        // char, byte and Date fields.
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (type == String.class || type == int.class || type == Integer.class
                        || type == long.class || type == Long.class
                        || type == boolean.class || type == Boolean.class) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no usable no-arg constructor in " + modelClass, e);
        }
    }

    private static Object readField(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        }
    }

    /**
     * Copies one cursor column into the field. A NULL column leaves primitives at their
     * constructor value and sets object fields to null.
     */
    private static void writeField(Field field, Object target, Cursor cursor, int index) {
        Class<?> type = field.getType();
        try {
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(target, null);
                }
            } else if (type == String.class) {
                field.set(target, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(target, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(target, cursor.getLong(index));
            } else {
                field.set(target, cursor.getInt(index) != 0);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
