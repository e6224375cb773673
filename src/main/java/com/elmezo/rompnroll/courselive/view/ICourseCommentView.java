/*
 * Screen callbacks the comment presenter drives, plus getCommentText for the text to submit.
 */
package com.elmezo.rompnroll.courselive.view;

public interface ICourseCommentView {

    public void showToast(String msg);
    public void showLoading();
    public void hideLoading();
    public void reBack();

    public String getCommentText();
}
