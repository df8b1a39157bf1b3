/*
 * Moves single reflected fields between SQLite rows and objects. type maps a field type to a
 * column type. setter builds a callback that reads a cursor column into a field. getter builds one
 * that copies a field into ContentValues under the field's own name, so column names must equal
 * field names. Each callback captures the type once and branches on it at every call. Primitive
 * and boxed forms share a branch, and both callbacks skip types outside the listed ones without
 * error.
 */
package com.tencent.gamehelper.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.mhoapp.common.tools.CLog;

import java.lang.reflect.Field;

/**
 * Moves DBItem field values between objects, cursors and ContentValues by the field's type:
 * int, long, short, boolean (0/1), float, double, String and byte[], boxed or not.
 */
public class CursorFieldHelper {
	private static final String TAG = "CursorFieldHelper";

	public interface ISetMethod {
		void invoke(Field field, Object obj, Cursor cursor, int index);
	}

	public interface IGetMethod {
		void invoke(Field field, Object obj, ContentValues cv) throws IllegalAccessException;
	}

	/**
	 * Matches either form of a type, so int.class and Integer.class both pass is(type, int.class,
	 * Integer.class).
	 */
	private static boolean is(Class<?> type, Class<?> primitive, Class<?> boxed) {
		return type == primitive || type == boxed;
	}

	/** The SQLite column type of a field type, or null for a type with no column. */
	public static String type(Class<?> type) {
		if (is(type, int.class, Integer.class) || is(type, long.class, Long.class)
				|| is(type, short.class, Short.class) || is(type, boolean.class, Boolean.class)) {
			return "INTEGER";
		} else if (is(type, float.class, Float.class) || is(type, double.class, Double.class)) {
			return "REAL";
		} else if (type == String.class) {
			return "TEXT";
		} else if (type == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	/** Sets the field from the cursor's column. */
	public static ISetMethod setter(final Class<?> type) {
		return new ISetMethod() {
			@Override
			public void invoke(Field field, Object obj, Cursor cursor, int index) {
				try {
					Object value;
					if (is(type, int.class, Integer.class)) {
						value = cursor.getInt(index);
					} else if (is(type, long.class, Long.class)) {
						value = cursor.getLong(index);
					} else if (is(type, short.class, Short.class)) {
						value = cursor.getShort(index);
					} else if (is(type, boolean.class, Boolean.class)) {
						// Booleans are kept as integers, so any nonzero column reads as true: 1 or
						// 5 give true, 0 gives false.
						value = cursor.getInt(index) != 0;
					} else if (is(type, float.class, Float.class)) {
						value = cursor.getFloat(index);
					} else if (is(type, double.class, Double.class)) {
						value = cursor.getDouble(index);
					} else if (type == String.class) {
						value = cursor.getString(index);
					} else if (type == byte[].class) {
						value = cursor.getBlob(index);
					} else {
						// An unlisted type leaves the field as it was instead of failing.
						return;
					}
					// Field.set unboxes for primitive fields; an inaccessible field throws
					// IllegalAccessException, which is only logged here.
					field.set(obj, value);
				} catch (IllegalAccessException e) {
					CLog.e(TAG, "set " + field.getName(), e);
				}
			}
		};
	}

	/** Puts the field's value into the ContentValues under the field's name. */
	public static IGetMethod getter(final Class<?> type) {
		return new IGetMethod() {
			@Override
			public void invoke(Field field, Object obj, ContentValues cv) throws IllegalAccessException {
				String key = field.getName();
				// A primitive field comes back boxed and so is never null; only boxed, String or
				// byte[] fields can reach putNull.
				Object value = field.get(obj);
				if (value == null) {
					cv.putNull(key);
				} else if (is(type, int.class, Integer.class)) {
					cv.put(key, (Integer) value);
				} else if (is(type, long.class, Long.class)) {
					cv.put(key, (Long) value);
				} else if (is(type, short.class, Short.class)) {
					cv.put(key, (Short) value);
				} else if (is(type, boolean.class, Boolean.class)) {
					// Mirrors the setter: true is written as 1 and false as 0.
					cv.put(key, ((Boolean) value) ? 1 : 0);
				} else if (is(type, float.class, Float.class)) {
					cv.put(key, (Float) value);
				} else if (is(type, double.class, Double.class)) {
					cv.put(key, (Double) value);
				} else if (type == String.class) {
					cv.put(key, (String) value);
				} else if (type == byte[].class) {
					cv.put(key, (byte[]) value);
				}
			}
		};
	}
}
