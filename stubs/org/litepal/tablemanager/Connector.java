/*
 * Small stand-in for LitePal 1.x (org.litepal.tablemanager.Connector), written for this project.
 * Only the members the app calls. The database name, version and mapped classes come from
 * assets/litepal.xml; one table is created per mapped class from its fields.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the one shared database that every query and save goes through.
 */
public class Connector {

    private static SQLiteDatabase database;
    private static Context databaseContext;

    /**
     * Returns the shared writable database, opening it (and creating the tables) on first use.
     * It is opened again when it was closed or a new application has started since (the host
     * starts one per run).
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        // This stub opens the database again whenever the application context differs from the one
        // it last used. LitePal keeps its one open helper for the whole process.
        if (database == null || !database.isOpen() || databaseContext != context) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            database = new Helper(context, readConfig(context)).getWritableDatabase();
            databaseContext = context;
        }
        return database;
    }

    /**
     * Reads dbname, version and the mapping list of assets/litepal.xml. A dbname without
     * ".db" gets it appended.
     */
    private static Config readConfig(Context context) {
        Config config = new Config();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        String value = parser.getAttributeValue(null, "value");
                        // Only dbname, version and mapping are read here; the cases tag that
                        // LitePal reads to set how table and column names are cased is ignored by
                        // this stub.
                        if ("dbname".equals(parser.getName())) {
                            config.name = value;
                        } else if ("version".equals(parser.getName())) {
                            config.version = Integer.parseInt(value.trim());
                        } else if ("mapping".equals(parser.getName())) {
                            config.classNames.add(parser.getAttributeValue(null, "class"));
                        }
                    }
                    event = parser.next();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (!config.name.endsWith(".db")) {
            config.name = config.name + ".db";
        }
        return config;
    }

    /**
     * CREATE TABLE statement for one mapped class: id plus one column per field. Numeric and
     * boolean fields get INTEGER, strings TEXT; static fields and other types (lists) are left out.
     */
    private static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String type = columnType(field.getType());
                if (type != null) {
                    sql.append(", ").append(field.getName()).append(' ').append(type);
                }
            }
        }
        return sql.append(')').toString();
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static class Config {
        String name;
        int version = 1;
        List<String> classNames = new ArrayList<String>();
    }

    private static class Helper extends SQLiteOpenHelper {

        private final List<String> classNames;

        Helper(Context context, Config config) {
            super(context, config.name, null, config.version);
            this.classNames = config.classNames;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        /**
         * This stub only creates the tables of newly mapped classes. LitePal's upgrade also drops
         * the tables of classes that are no longer mapped, and adds or removes columns to match
         * changed fields.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Classes mapped since the last version get their tables.
            createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            for (String className : classNames) {
                try {
                    db.execSQL(createTableSql(Class.forName(className)));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("mapped class not found: " + className, e);
                }
            }
        }
    }
}
