/*
 * Persists objects as SQLite rows by reflecting over their fields. Each subclass builds one DBInfo
 * once with initAutoDBInfo, and every other method reads its schema from that DBInfo.
 * getContentValues and convertFrom copy values to and from the database through CursorFieldHelper
 * getters and setters chosen by field type. getWhereSql and getWhereArgsValue build a
 * parameterised WHERE clause from the column names that getWhereArgs returns. Column names equal
 * field names, the table name is the class's simple name, and the key column is the field
 * annotated with primaryKey = 1.
 */
package com.tencent.gamehelper.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mhoapp.common.tools.CLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class DBItem {
	/**
	 * Schema computed once per class. fields and mapField hold the same Field objects: the array
	 * is used in order for reading and writing, and the map is keyed by column name to look up
	 * WHERE values.
	 */
	public static class DBInfo{
		public String tableName;		// 表名
		public String sql;
		/**
		 * Stays null when no field is annotated with primaryKey = 1, yet convertFrom and
		 * getContentValues call equals on it, so every subclass needs such a field.
		 */
		public String primaryKey;
		public Field[] fields;		// 该数据类型的public field
		public Map<String, Field> mapField; // 字段名到public field的映射
		/**
		 * Fields whose type CursorFieldHelper.type cannot map are left out of this map.
		 */
		public Map<String, String> colsMap = new HashMap<String, String>();
		public String createSql;	//创建表语句
	}
	
	private static final String TAG = "com.tencent.gamehelper.model.DBItem";
	
	public static final String FIELD_PREFIX = "f_";

	/**
	 * 返回当前DBItem的描述信息。此函数构造的时候不能返回空。
	 * @return 返回DBInfo对象
	 */
	public abstract DBInfo getDBInfo();

	/**
	 * The default match uses only the key column; subclasses override this to match rows by other
	 * columns.
	 */
	public String[] getWhereArgs()  {
		DBInfo dbInfo = getDBInfo();
		return new String[]{dbInfo.primaryKey};
	}

	/**
	 * The values line up with the ? placeholders of getWhereSql. The index i is advanced before
	 * the field is read, so a failed read leaves that slot null and later values keep their
	 * positions.
	 */
	public String[] getWhereArgsValue() {
		String [] sqls = getWhereArgs();
		String [] values = new String[sqls.length];
		
		DBInfo dbinfo = getDBInfo();
		
 		int i = 0;
		for (String sql : sqls) {
			Field field = dbinfo.mapField.get(sql);
			try {
				values[i++] = getStringParams(field.get(this));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return values;
	}
	
	/**
	 * Example: Role's {"f_roleId","f_uin","f_gameId"} gives "f_roleId = ? AND f_uin = ? AND
	 * f_gameId = ?", and an empty array gives "".
	 */
	public String getWhereSql() {
		String [] args = getWhereArgs();
		if (args.length <= 0) {
			return "";
		}
		
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < args.length; ++i) {
			if (i + 1 < args.length) {
				strBuilder.append(args[i]);
				strBuilder.append(" = ? AND ");
			} else {
				strBuilder.append(args[i]);
				strBuilder.append(" = ?");
			}
		}
		
		return strBuilder.toString();
	}
	
	public static String getStringParams(Object object) {
		// Concatenation turns null into "null" and numbers or booleans into their toString text.
		return "" + object;
	}
	
	public abstract void setRowId(long rowid);
	public abstract long getRowId();
	
	/**
	 * 从Cursor当中获取数据
	 * 
	 * @param cursor 数据来源
	 */
	public void convertFrom(Cursor cursor) {
		// A null cursor leaves every field unchanged.
		if (null == cursor) {
			return;
		}
		
		DBInfo dbInfo = getDBInfo();
		try {
			// handle fields only
			for (Field field : dbInfo.fields) {
				String key = field.getName();
				String colName = field.getName();
				// The key is read as an int and widened to a long, so field.set receives a Long,
				// which fits the long key fields such as f_Id.
				if (dbInfo.primaryKey.equals(key)) {
					int longValue = cursor.getInt(cursor.getColumnIndexOrThrow(colName));
					try {
						long temp = longValue;
						field.set(this, temp);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				} else {
					// getColumnIndexOrThrow throws IllegalArgumentException for a missing column;
					// the outer catch swallows it, and fields after that one stay unread.
					CursorFieldHelper.ISetMethod setMethod = CursorFieldHelper.setter(field.getType());
					setMethod.invoke(field, this, cursor, cursor.getColumnIndexOrThrow(colName));
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	public ContentValues getContentValues() {
		DBInfo dbInfo = getDBInfo();
		
		ContentValues cv = new ContentValues();
		try {
			for (Field field : dbInfo.fields) {
				String key = field.getName();
				Object value = field.get(this);
				// 主键未赋值时不写入，由数据库自增生成
				if(!dbInfo.primaryKey.equals(key) || (Long)value > 0) {
					CursorFieldHelper.IGetMethod getMethod = CursorFieldHelper.getter(field.getType());
					getMethod.invoke(field, this, cv);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return cv;
	}
	
	/**
	 * Example: table GameItem with sql "a INTEGER, b TEXT" gives "CREATE TABLE IF NOT EXISTS
	 * GameItem ( a INTEGER, b TEXT);".
	 */
	protected static String getCreateSql(DBInfo dbInfo) {
		String createSql = "";
		createSql += "CREATE TABLE IF NOT EXISTS " + dbInfo.tableName + " ( ";
		createSql += dbInfo.sql + ");";
		return createSql;
	}
	     
	/**
	 * getDeclaredFields sees only this class's own fields. Public non-final ones qualify:
	 * annotated fields are always kept, and the rest only if their names start with "f_". This
	 * drops static holders such as dbInfo and CREATE_TABLE.
	 */
	public static DBInfo initAutoDBInfo(Class<?> clazz) {
		DBInfo dbInfo = new DBInfo();
		
		dbInfo.tableName = clazz.getSimpleName();

		List<Field> all = new LinkedList<Field>();
		Map<String, Field> mapField = new HashMap<String, Field>();
		
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			int access = field.getModifiers();
			String name = field.getName();
			
			if (name != null &&
					Modifier.isPublic(access) &&
					!Modifier.isFinal(access)) {
				if (field.isAnnotationPresent(DBFieldAnnotation.class)) {
                    DBFieldAnnotation annotation=(DBFieldAnnotation) field.getAnnotation(DBFieldAnnotation.class);
                    int index = annotation.primaryKey();
                    if (index == 1) {
                    	dbInfo.primaryKey = field.getName();
                    }
				} else if (!name.startsWith(FIELD_PREFIX)) {
					continue;
				}
				all.add(field);
				mapField.put(field.getName(), field);
			}
		}

		dbInfo.fields = all.toArray(new Field[]{});
		dbInfo.mapField = mapField;
		dbInfo.colsMap = getColsMap(dbInfo.fields);
		dbInfo.sql = getSql(dbInfo.fields);
		// Runs last because getCreateSql reads the tableName and sql set above.
		dbInfo.createSql = getCreateSql(dbInfo);
		
		return dbInfo;
	}
	
	private static Map<String, String> getColsMap(Field[] fields) {
		Map<String, String> cols = new HashMap<String, String>();
		for (int i = 0; i < fields.length; ++i) {
			Field field = fields[i];
			String englishName = field.getName();
			String type = CursorFieldHelper.type(field.getType());
			if (null == type) {
				CLog.e(TAG, "failed identify on column: " +  englishName + ", skipped");
				continue;
			}
			
			cols.put(field.getName(), type);
		}
		return cols;
	}
	
	/**
	 * Builds the column list. The key column becomes "name INTEGER PRIMARY KEY AUTOINCREMENT".
	 * Other annotated columns get their defValue as a default, quoted for TEXT and BLOB. Fields
	 * without the annotation get no default.
	 */
	private static String getSql(Field[] fields) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < fields.length; ++i) {
			Field field = fields[i];
			String englishName = field.getName();
			String type = CursorFieldHelper.type(field.getType());
			
			if (null == type) {
				CLog.e(TAG, "failed identify on column: " +  englishName + ", skipped");
				continue;
			}
			
			String columnsSql = "";
			int primaryKey = 0;
			if (field.isAnnotationPresent(DBFieldAnnotation.class)) {
                DBFieldAnnotation anno = (DBFieldAnnotation) field.getAnnotation(DBFieldAnnotation.class);
                primaryKey = anno.primaryKey();
                if (primaryKey == 1) {
                	columnsSql += "";
                } else {
                	if (type.equals("TEXT") || type.equals("BLOB")) {
                		columnsSql += " default '" + anno.defValue() + "' ";
                	} else {
                		columnsSql += " default " + anno.defValue() + " ";
                	}
                }
			}
			
			if (null != builder) {
				String typeName = type;
				if (primaryKey == 1) {
					typeName = " INTEGER ";
				}
				builder.append(field.getName() + " " + typeName + columnsSql + (primaryKey ==1?" PRIMARY KEY AUTOINCREMENT " : ""));
				// The comma is chosen by array position, so only the entry at the last index has
				// no separator.
				builder.append(((i == fields.length - 1)?"":", "));
			}
		}
		
		return builder.toString();
	}
}
