/*
 * Screen callbacks for the course live page; refreshUI receives the view model the presenter
 * builds.
 */
package com.elmezo.rompnroll.courselive.view;

import com.elmezo.rompnroll.courselive.bean.CourseLiveViewModle;

public interface ICourseLiveView {

    public void refreshUI(CourseLiveViewModle viewModle);
    public void showLoading();
    public void hideLoading();
    public void showToast(String msg);
}
