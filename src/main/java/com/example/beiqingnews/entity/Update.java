/*
 * Pairs a tag id with a count; both are set only by the constructor, and the class has no setters.
 */
package com.example.beiqingnews.entity;

/**
 * 更新
 *
 */
public class Update {

	private int tagId;//新闻标识
	private int num;//更新数
	
	public Update(int tagId, int num) {
		super();
		this.tagId = tagId;
		this.num = num;
	}

	public int getTagId() {
		return tagId;
	}
	public int getNum() {
		return num;
	}
	
}
