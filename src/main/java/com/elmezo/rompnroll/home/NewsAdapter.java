/*
 * Turns a mixed list of news items and marker rows into list views, with one layout per item kind.
 * getItemViewType sorts each item into one of three types, and createView inflates that type's
 * layout only when no recycled view is given. getView then fills the view: news rows get an image,
 * title, time and flag, and marker rows only get a tag.
 */
package com.elmezo.rompnroll.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.modle.HomeNews;

public class NewsAdapter extends BaseListAdapter<Object> {
	private Context mContext;
	/**
	 * Counts getView calls; used only in a log line.
	 */
	int count = 0;
	/**
	 * Type ids run from 0 to 2; getViewTypeCount must stay above the largest one for ListView
	 * recycling to work.
	 */
	private int TYPE_NEWS = 0; 
	private int TYPE_MORE = TYPE_NEWS + 1; 
	private int TYPE_NULL = TYPE_MORE + 1;
	
	public NewsAdapter(Context context) {
		Log.d("bitmaplooo", "执行了");
		mContext = context;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		Object object = getItem(position);
		// Anything that is neither HomeNews nor EmptyObject, such as NoMoreObject, gets the
		// no-more layout.
		return object instanceof HomeNews ? TYPE_NEWS : object instanceof EmptyObject ? TYPE_NULL : TYPE_MORE;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("NewAdapter", "调用次数" + count++);
		// 如果本地没有缓存convertView，那么创建新的convertView
		if (convertView == null) {
			Log.d("NewAdapter", "调用position" + position);
			convertView = createView(position);
		} 
		
		// A recycled view always has the same type, because the list groups recycled views by
		// getItemViewType.
		if (getItemViewType(position) == TYPE_NEWS) {
			setNewsView(convertView, position);
		} else if (getItemViewType(position) == TYPE_NULL) {
			setNullView(convertView);
		} else {
			setNoMoreView(convertView, position);
		}
		return convertView;
	}

	private void setNullView(View convertView) {
		convertView.setTag(TYPE_NULL);
	}

	private void setNoMoreView(View convertView, int position) {
		convertView.setTag(TYPE_MORE);
	}

	private void setNewsView(View convertView, int position) {
		HomeNews homeNews = (HomeNews) getItem(position);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.news_icon);
		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		TextView timeView = (TextView) convertView.findViewById(R.id.time);
		TextView flagView = (TextView) convertView.findViewById(R.id.flag);

		// Placeholder and error use the same default image; loading into a recycled ImageView
		// replaces its earlier request.
		Picasso.with(mContext)
		.load(homeNews.getImage_url())
		.placeholder(R.drawable.default_news)
		.error(R.drawable.default_news)
		.into(iconView);

		titleView.setText(homeNews.getTitle());
		timeView.setText(homeNews.getUpdated_at());
		
		// Only level "20" shows the flag; any other level hides it, so a recycled row does not
		// keep a stale flag.
		if ("20".equals(homeNews.getLevel())) {
			flagView.setVisibility(View.VISIBLE);
		} else {
			flagView.setVisibility(View.GONE);
		}
		
		convertView.setTag(TYPE_NEWS);
		// The news id is stored under a keyed tag so it can be read back from the row view.
		convertView.setTag(R.id.urlid, homeNews.getId());
	}

	private View createView(int position) {
		View view;
		
		if (getItemViewType(position) == TYPE_NEWS) {
			Log.d("NewAdapter", "执行了typenews");
			view = View.inflate(mContext, R.layout.list_item_news, null);
		}else if(getItemViewType(position)== TYPE_NULL){
			view = View.inflate(mContext, R.layout.list_empty_view, null);
		} else {
			Log.d("NewsAdapter", "执行了nomore");
			view = View.inflate(mContext, R.layout.list_item_nomore, null);
		}
		
		return view;
	}

}
