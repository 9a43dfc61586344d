/*
 * Shows a nine-cell preview of a gesture pattern. setPassword stores the pattern string and
 * refreshes the adapter, and the adapter then marks each cell whose index digit appears in that
 * string.
 */
package com.raltarel.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.raltarel.app.R;

public class ProPassWordView {
	private MAdapter mAdapter;
	private GridView gridView;
	private View view;
	private Context context;
	private String password;

	public ProPassWordView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.view_gestuer_pro, null);
		gridView = (GridView) view.findViewById(R.id.gridView1);
		mAdapter = new MAdapter();
		gridView.setAdapter(mAdapter);
	}

	/**
	 * Returns the same inflated view on every call, so callers reuse one preview rather than
	 * getting a fresh one.
	 */
	public View setPassword(String password) {
		this.password = password;
		mAdapter.notifyDataSetChanged();
		return view;
	}

	class MAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The cell count is fixed at nine, indexed 0 to 8, whatever the password holds.
			return 9;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// A new cell is inflated on every call, and the recycled view v is ignored.
			View view = inflater.inflate(R.layout.adapter_gestuer_pro, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView1);
			// A cell is marked when its index, as text, occurs anywhere in the password, so order
			// and repeats do not matter: "048" and "8404" both mark cells 0, 4 and 8. A null
			// password leaves every cell at the layout's default image.
			if (password != null && password.indexOf(position + "") != -1) {
				imageView
						.setImageResource(R.drawable.patternindicator_grid_normal);
			}
			return view;
		}
	}
}
