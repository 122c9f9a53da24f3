package com.example.beiqingnews.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The specials screen's list: the same pull-to-refresh list, with its IXListViewListener.
 */
public class SpecialXListView extends XListView {

	public SpecialXListView(Context context) {
		super(context);
	}

	public SpecialXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
