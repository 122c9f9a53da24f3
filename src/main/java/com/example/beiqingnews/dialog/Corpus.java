/*
 * Plain data for one choice; the grid dialog shows its label and icon.
 */
package com.example.beiqingnews.dialog;

import android.graphics.drawable.Drawable;

/**
 * 分享的一个选择：名称、图标、类别
 */
public class Corpus {
	public CharSequence label;
	public Drawable icon;
	public int category;
}
