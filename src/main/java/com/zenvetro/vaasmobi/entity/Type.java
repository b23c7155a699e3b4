package com.zenvetro.vaasmobi.entity;

/**
 * 类型选项: key is the label shown, value the code sent to the server.
 */
public class Type {
	private String name;
	private String key;
	private String value;

	public Type(String name, String key, String value) {
		this.name = name;
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return key;
	}
}
