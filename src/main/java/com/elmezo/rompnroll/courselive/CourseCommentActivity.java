/*
 * Lets the user type a comment and post it from the action bar's commit button. The presenter gets
 * this activity as its view, so getCommentText, showLoading, hideLoading, showToast and reBack are
 * its way back to the screen.
 */
package com.elmezo.rompnroll.courselive;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.widget.OnActionClickListener;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.courselive.presenter.CourseCommentPresenter;
import com.elmezo.rompnroll.courselive.view.ICourseCommentView;
import com.elmezo.rompnroll.util.UIUtils;

/**
 * Writes a comment on the current live; opened from CourseLiveActivity, which reloads on RESULT_OK.
 */
public class CourseCommentActivity extends BaseActivity implements ICourseCommentView {
    private CourseCommentPresenter mPresenter;
    private EditText commentView;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_comment);
        setTitle("写评论");
        mPresenter = new CourseCommentPresenter(this);
        commentView = bindView(R.id.comment_text);
        addActionBarButton("commit", 0, R.string.commit);
        // The listener ignores tag and index because commit is the only action button added.
        setOnActionClickListener(new OnActionClickListener() {
            @Override
            public void onClickAction(String tag, int index) {
                mPresenter.commit();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showShortToastInCenter(this, msg);
    }

    @Override
    public void showLoading() {
        // The new dialog replaces the one in mDialog, so hideLoading dismisses only the latest.
        mDialog = com.draronia.ablib.utils.UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void reBack() {
        // The result must be set before finish for the caller's onActivityResult to receive
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getCommentText() {
        // Text made only of spaces comes back as an empty string.
        return commentView.getText().toString().trim();
    }
}
