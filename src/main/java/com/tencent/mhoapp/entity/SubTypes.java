/*
 * Describes one category, parsed from JSON or, through the no-argument constructor, a fixed
 * all-items entry.
 */
package com.tencent.mhoapp.entity;

import org.json.JSONObject;

public class SubTypes {
	public int id;
	public String sTypeName;
	public String name;
	public String ext1;
	public String ext2;

	public SubTypes() {
		// A fixed sentinel id, with the same text in sTypeName and name; ext1 and ext2 stay null.
		id = 1234567890;
		sTypeName = "所有小说";
		name = sTypeName;
	}

	public SubTypes(JSONObject json) {
		try {
			id = json.optInt("typeid");
			sTypeName = json.optString("sTypeName");
			name = json.optString("typename");
			ext1 = json.optString("ext1");
			ext2 = json.optString("ext2");
		} catch (Exception e) {

		}
	}
}
