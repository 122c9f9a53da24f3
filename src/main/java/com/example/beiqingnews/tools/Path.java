package com.example.beiqingnews.tools;

/*
 * 服务器路径地址
 */
public class Path {
	/**
	 * Server base URL. SpecialListViewAdapter treats a group image equal to it as no image.
	 */
	public static final String PATH="http://203.0.113.1/";   
}
