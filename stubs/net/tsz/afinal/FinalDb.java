// Stand-in for afinal's SQLite ORM (FinalDb): one table per bean class (named after the class),
// one column per plain field, primary key the field "id" (or "_id"). Work is done through
// android.database.sqlite.SQLiteDatabase; values always go in as parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /** 打开（不存在则创建）名为 dbName 的数据库，同一文件只打开一次 */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
        // isDebug is ignored here, while afinal's FinalDb logs each SQL statement when it is true.
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb dDb = DBS.get(path);
        if (dDb == null || !dDb.db.isOpen()) {
            dDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            DBS.put(path, dDb);
        }
        return dDb;
    }

    public void save(Object entity) {
        Class<?> cls = entity.getClass();
        checkTable(cls);
        ContentValues values = values(entity);
        Field id = idField(cls);
        // Here save writes the new row id back into an empty int or long id field, while afinal's
        // save leaves that field as it is and only saveBindId sets it.
        if (id != null && isAutoId(id) && isEmptyId(get(id, entity))) {
            values.remove(quote(id.getName()));
            long rowId = db.insertOrThrow(tableName(cls), null, values);
            set(id, entity, rowId);
        } else {
            db.insertOrThrow(tableName(cls), null, values);
        }
    }

    /** 按主键更新整行 */
    public void update(Object entity) {
        Class<?> cls = entity.getClass();
        checkTable(cls);
        Field id = idField(cls);
        if (id == null) {
            throw new IllegalStateException(cls.getName() + " has no id field");
        }
        ContentValues values = values(entity);
        values.remove(quote(id.getName()));
        db.update(tableName(cls), values, quote(id.getName()) + " = ?",
                new String[]{String.valueOf(get(id, entity))});
    }

    public <T> List<T> findAll(Class<T> cls) {
        return findAllByWhere(cls, null);
    }

    /** strWhere 为 SQL 条件（不含 where 关键字），null 表示全部 */
    public <T> List<T> findAllByWhere(Class<T> cls, String strWhere) {
        checkTable(cls);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(tableName(cls), null, strWhere, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(read(cls, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private void checkTable(Class<?> cls) {
        if (checkedTables.contains(cls)) {
            return;
        }
        Field id = idField(cls);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName(cls)).append(" (");
        boolean first = true;
        for (Field f : columns(cls)) {
            sql.append(first ? "" : ", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            if (f.equals(id)) {
                sql.append(isAutoId(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            first = false;
        }
        db.execSQL(sql.append(')').toString());
        checkedTables.add(cls);
    }

    private static String tableName(Class<?> cls) {
        return quote(cls.getName().replace('.', '_'));
    }

    /** 表名、列名加引号，字段名是 SQL 关键字时也可用 */
    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> k = cls; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> cls) {
        Field underscore = null;
        for (Field f : columns(cls)) {
            if (f.getName().equals("id")) {
                return f;
            }
            if (f.getName().equals("_id")) {
                underscore = f;
            }
        }
        return underscore;
    }

    /**
     * Fields of other types, such as java.util.Date, get no column in this stub, while afinal's
     * FinalDb also stores Date fields.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static boolean isAutoId(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static boolean isEmptyId(Object value) {
        return value == null || ((Number) value).longValue() == 0;
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object v = get(f, entity);
            String column = quote(f.getName());
            if (v == null) {
                values.putNull(column);
            } else if (v instanceof Boolean) {
                values.put(column, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(column, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(column, ((Number) v).longValue());
            } else {
                values.put(column, v.toString());
            }
        }
        return values;
    }

    private static <T> T read(Class<T> cls, Cursor cursor) {
        T entity;
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            entity = c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
        for (Field f : columns(cls)) {
            int i = cursor.getColumnIndex(f.getName());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            Object v;
            if (t == String.class) v = cursor.getString(i);
            else if (t == int.class || t == Integer.class) v = cursor.getInt(i);
            else if (t == long.class || t == Long.class) v = cursor.getLong(i);
            else if (t == short.class || t == Short.class) v = cursor.getShort(i);
            else if (t == boolean.class || t == Boolean.class) v = cursor.getInt(i) != 0;
            else if (t == float.class || t == Float.class) v = cursor.getFloat(i);
            else v = cursor.getDouble(i);
            set(f, entity, v);
        }
        return entity;
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) {
        try {
            if (value instanceof Long && (f.getType() == int.class || f.getType() == Integer.class)) {
                value = ((Long) value).intValue();
            }
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
