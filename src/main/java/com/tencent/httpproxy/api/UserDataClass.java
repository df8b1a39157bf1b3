/*
 * Holds one key, value and type, set in the constructor and read through getters. There are no
 * setters, so a pair cannot change once built.
 */
package com.tencent.httpproxy.api;

/**
 * A key/value of user data handed to the download components ("QQ" = uin, ...).
 */
public class UserDataClass {
	private String datakey;
	private String dataValue;
	private int dataType;

	public UserDataClass(String datakey, String dataValue, int dataType) {
		this.datakey = datakey;
		this.dataValue = dataValue;
		this.dataType = dataType;
	}

	public String getDatakey() {
		return datakey;
	}

	public String getDataValue() {
		return dataValue;
	}

	public int getDataType() {
		return dataType;
	}
}
