/*
 * Makes a list of image views act as a single-choice indicator. show paints the chosen drawable on
 * the view at one index and the unchosen drawable on all the others.
 */
package com.elmezo.rompnroll.pay;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupChoose {

	private final int mChoosedResId;
	private final int mUnChoosedResId;
	private List<ImageView> mImageViews = new ArrayList<ImageView>();

	public GroupChoose(int choosedResId, int unChoosedResId) {
		this.mChoosedResId = choosedResId;
		this.mUnChoosedResId = unChoosedResId;
	}

	public void addView(ImageView chooseView) {
		mImageViews.add(chooseView);
	}

	public void show(int index) {
		// An index equal to or past the size leaves every image unchanged. A negative index passes
		// this check but matches no position, so every view gets the unchosen drawable.
		if (index < mImageViews.size()) {
			for (int i = 0; i < mImageViews.size(); i++) {
				ImageView choose = mImageViews.get(i);
				if (i == index) {
					choose.setImageResource(mChoosedResId);
				} else {
					choose.setImageResource(mUnChoosedResId);
				}
			}
		}
	}
}
