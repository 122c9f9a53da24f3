/*
 * Builds a full-width popup from the alert_dialog layout: the btn_take_photo button runs the
 * caller's listener, and btn_cancel only dismisses the popup. The context must be an Activity,
 * because the cast needs its layout inflater.
 */
package com.example.beiqingnews.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.beiqingnews.R;

/**
 * The clear-all button goes to the listener, the cancel button closes the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Context context, OnClickListener itemsOnClick) {
		// The final true makes the popup focusable.
		super(((Activity) context).getLayoutInflater().inflate(R.layout.alert_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
