package com.example.beiqingnews.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that offers choices and tells its listener which one was taken.
 */
public class CorpusSelectionDialog extends Dialog {
	private OnCorpusSelectedListener mListener;

	public CorpusSelectionDialog(Context context) {
		super(context);
	}

	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
		mListener = listener;
	}

	protected void selectCorpus(Corpus corpus) {
		dismiss();
		if (mListener != null) {
			mListener.onCorpusSelected(corpus);
		}
	}

	public interface OnCorpusSelectedListener {
		void onCorpusSelected(Corpus corpus);
	}
}
