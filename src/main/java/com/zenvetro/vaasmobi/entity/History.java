/*
 * Stores one history entry for a user as a LitePal entity. Its content is kept twice: as a JSON
 * string and as a parsed String-to-String map. Each setContent overload writes one form and
 * derives the other through Gson, so the two stay in step.
 */
package com.zenvetro.vaasmobi.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 浏览、搜索记录的实体类
 */
public class History extends DataSupport implements Serializable {

	private static final long serialVersionUID = -6268619679850408985L;

	// 数据库id
	private Integer id;
	// 浏览者Id
	private String userId;
	// 浏览类型
	private String module;
	// 具体内容
	private String content;
	// 添加时间
	private long addTime;

	private Map<String, String> contentMaps;

	public History() {
		super();
	}

	/**
	 * Constructors that do not take addTime leave it at 0.
	 */
	public History(String userId) {
		setUserId(userId);
	}

	public History(String userId, String module, String content) {
		setUserId(userId);
		setModule(module);
		setContent(content);
	}

	public History(String userId, String module, String content, long addTime) {
		setUserId(userId);
		setModule(module);
		setContent(content);
		setAddTime(addTime);
	}

	public History(String userId, String module, Map<String, String> contents) {
		setUserId(userId);
		setModule(module);
		setContent(contents);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getContent() {
		return content;
	}

	public Map<String, String> getContentMaps() {
		return contentMaps;
	}

	public void setContent(String content) {
		this.content = content;
		// A null string yields a null map, and text that is not a JSON object throws
		// JsonSyntaxException before contentMaps changes.
		contentMaps = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {
		}.getType());
	}

	public void setContent(Map<String, String> contents) {
		// Stores the caller's map itself rather than a copy, so later edits to that map change
		// contentMaps but not the already serialized content string.
		contentMaps = contents;
		content = new Gson().toJson(contents);
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

}
