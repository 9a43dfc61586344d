/*
 * Feeds a ViewPager 50 pages, each 70% of its width, built from a JSONArray and a shared
 * ProDetailInfo. For a new position, instantiateItem builds a ViewPagerItemView, adds it to the
 * pager and caches it in mHashMap; later calls for that position reload the cached view with
 * newInfo instead. destroyItem removes nothing, so cached views stay attached. Even positions send
 * clicks to the first listener and odd ones to the second.
 */
package com.raltarel.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import com.raltarel.app.bean.ProDetailInfo;
import com.raltarel.app.interfaces.ViewPaperPosition1ClickInter;
import com.raltarel.app.interfaces.ViewPaperPosition2ClickInter;
import com.raltarel.app.view.ViewPagerItemView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ViewPagerAdapter extends PagerAdapter {
	private JSONArray mJsonArray;
	private Context mContext;
	private ProDetailInfo newInfo;
	/**
	 * Built pages by position; entries are added once and never removed.
	 */
	private HashMap<Integer, ViewPagerItemView> mHashMap;
	ViewPaperPosition1ClickInter viewPaperPosition1ClickInter;
	ViewPaperPosition2ClickInter viewPaperPosition2ClickInter;

	public ViewPagerAdapter(Context context, JSONArray jsonArray,
			ProDetailInfo newInfo) {
		this.mContext = context;
		this.mJsonArray = jsonArray;
		this.newInfo = newInfo;
		mHashMap = new HashMap<Integer, ViewPagerItemView>();
	}

	// 销毁数据
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The view stays in the container and in mHashMap, so the cached branch of instantiateItem
		// can reuse it.
		ViewPagerItemView member = (ViewPagerItemView) object;
		// 一般不进行回收处理
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	// 设置每屏显示的比例
	@SuppressLint("NewApi")
	@Override
	public float getPageWidth(int position) {
		// With 0.7, a 1000 px wide pager draws 700 px pages, so part of the next page shows.
		float width = 0.7f;
		return width;
	}

	@Override
	public int getCount() {
		// Fixed, whatever mJsonArray's length.
		return 50;
	}

	public void setPaperViewClickPosition1Listener(
			ViewPaperPosition1ClickInter viewPaperPosition1ClickInter) {
		this.viewPaperPosition1ClickInter = viewPaperPosition1ClickInter;
	}

	public void setPaperViewClickPosition2Listener(
			ViewPaperPosition2ClickInter viewPaperPosition2ClickInter) {
		this.viewPaperPosition2ClickInter = viewPaperPosition2ClickInter;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		ViewPagerItemView member = null;
		// Still attached because destroyItem never detaches it, so it is only reloaded, not added
		// again.
		if (mHashMap.containsKey(position)) {
			member = mHashMap.get(position);
			member.reload(newInfo);
			// The listener is rebound on every call, and a click calls the stored listener
			// directly, so set both listeners before pages are clicked.
			if (position % 2 == 0) {

				member.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						viewPaperPosition1ClickInter.ClickPosition1();
					}
				});

			} else {
				member.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						viewPaperPosition2ClickInter.ClickPosition2();
					}
				});
			}

		} else {
			member = new ViewPagerItemView(mContext);
			try {
				// Past mJsonArray's end, get throws JSONException; it is printed, and the view is
				// still cached, added and returned without data.
				member.setData((JSONObject) mJsonArray.get(position), newInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mHashMap.put(position, member);
			((ViewPager) container).addView(member);
			if (position % 2 == 0) {

				member.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						viewPaperPosition1ClickInter.ClickPosition1();
					}
				});

			} else {
				member.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						viewPaperPosition2ClickInter.ClickPosition2();
					}
				});
			}
		}
		return member;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Works because instantiateItem returns the view itself as the key object.
		return (arg0 == arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

}
