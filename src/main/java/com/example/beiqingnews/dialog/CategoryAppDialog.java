/*
 * Lays out the given choices in a grid, one icon and label per item. A tap calls selectCorpus,
 * which dismisses the dialog and then tells the listener set on it.
 */
package com.example.beiqingnews.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.beiqingnews.R;

import java.util.List;

/**
 * Shows each choice (icon and label); a tap tells the listener and closes.
 */
public class CategoryAppDialog extends CorpusSelectionDialog {

	public CategoryAppDialog(final Activity activity, final List<Corpus> corpora) {
		super(activity);
		// Must precede setContentView, because after that the window no longer accepts feature
		// requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.corpus_selection_dialog);
		GridView grid = (GridView) findViewById(R.id.corpus_grid);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return corpora.size();
			}

			public Object getItem(int position) {
				return corpora.get(position);
			}

			public long getItemId(int position) {
				// The position doubles as the id, and the click handler below uses the position,
				// not the id.
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Only a view the grid has not recycled is inflated. Recycled views just get a new
				// icon and label.
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(R.layout.corpus_grid_item, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.source_icon)).setImageDrawable(corpora.get(position).icon);
				((TextView) convertView.findViewById(R.id.source_label)).setText(corpora.get(position).label);
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCorpus(corpora.get(position));
			}
		});
	}
}
