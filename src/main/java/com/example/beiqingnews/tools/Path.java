package com.example.beiqingnews.tools;

/*
 * 服务器路径地址
 */
public class Path {
	/**
	 * Server base URL. SpecialListViewAdapter treats a group image equal to it as no image.
	 */
	public static final String PATH="http://203.0.113.1/";   
	/**
	 * The bq_mgr server's base address, from the system property bq.server. A card image equal to
	 * it means the card has no image.
	 */
	public static final String SERVER=System.getProperty("bq.server", "http://203.0.113.10/");
}
