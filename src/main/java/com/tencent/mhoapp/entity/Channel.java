/*
 * Immutable holder of a channel's type code, id and display name, set once by the constructor and
 * read through getters.
 */
package com.tencent.mhoapp.entity;

/**
 * One news channel of the hotspot tab. Types: 0 newest, 1 list, 2 video, 3 sub-channels.
 */
public class Channel {
	private int type;
	private String id;
	private String name;

	public Channel(int type, String id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
