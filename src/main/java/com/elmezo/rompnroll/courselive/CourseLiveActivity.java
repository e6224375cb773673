/*
 * Shows a live lesson and its comments. onCreate passes course data from the intent to
 * CourseLivePresenter.dealCourseInfo, or else fetches it with GetCourseInfoTask and passes a
 * successful reply the same way. refreshUI takes the resulting view model: it fills the texts,
 * sizes the WebView player, loads the page only when the link changed, and rebuilds the comment
 * list. Coming back from CourseCommentActivity with RESULT_OK fetches the course again.
 */
package com.elmezo.rompnroll.courselive;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.elmezo.rompnroll.Const;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.courselive.adapter.CourseCommentAdapter;
import com.elmezo.rompnroll.courselive.bean.CourseLiveViewModle;
import com.elmezo.rompnroll.courselive.presenter.CourseLivePresenter;
import com.elmezo.rompnroll.courselive.view.ICourseLiveView;
import com.elmezo.rompnroll.modle.netresult.GetCourseLiveInfoResult;
import com.elmezo.rompnroll.task.GetCourseInfoTask;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.UIUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

/**
 * The live lesson: name, description, the player page and the comments. The data comes with the
 * COURSE_INFO extra; without it, and after a comment was posted, it is read from the server.
 */
public class CourseLiveActivity extends BaseActivity implements ICourseLiveView {
    /**
     * Request code checked in onActivityResult to pick out the comment screen's result.
     */
    private static final int REQUEST_COMMENT = 1;
    private CourseLivePresenter mPresenter;
    private TextView nameView;
    private TextView descView;
    private WebView liveView;
    private ListView commentList;
    private Dialog mDialog;
    /**
     * Link last loaded into the player, null until the first load; refreshUI compares against it.
     */
    private String mLink;
    /**
     * Script taken from the latest view model and read in onPageFinished; a page that finishes
     * before refreshUI sets it gets no script.
     */
    private String mDeleteJs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_live);
        setTitle("直播课程");
        mPresenter = new CourseLivePresenter(this);
        initView();
        GetCourseLiveInfoResult courseInfo = getIntent().getParcelableExtra(Const.COURSE_INFO);
        if (courseInfo != null) {
            mPresenter.dealCourseInfo(courseInfo);
        } else {
            loadCourseInfo();
        }
    }

    private void initView() {
        nameView = bindView(R.id.live_name);
        descView = bindView(R.id.live_desc);
        commentList = bindView(R.id.comment_list);
        liveView = bindView(R.id.live_view);
        // JavaScript must be enabled for the javascript: URL loaded in onPageFinished to run.
        liveView.getSettings().setJavaScriptEnabled(true);
        liveView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 去掉播放页上多余的部分
                if (!TextUtils.isEmpty(mDeleteJs)) {
                    // A javascript: URL runs the script inside the page already shown rather than
                    // navigating away.
                    view.loadUrl("javascript:" + mDeleteJs);
                }
            }
        });
        bindView(R.id.write_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CourseLiveActivity.this, CourseCommentActivity.class), REQUEST_COMMENT);
            }
        });
    }

    private void loadCourseInfo() {
        // The reply arrives at GetCourseInfoTaskListener, which shows the loading dialog when the
        // task starts and hides it when it completes.
        new GetCourseInfoTask(new GetCourseInfoTaskListener(), GetCourseLiveInfoResult.class).execute();
    }

    @Override
    public void refreshUI(CourseLiveViewModle viewModle) {
        nameView.setText(viewModle.getName());
        descView.setText(viewModle.getDesc());
        mDeleteJs = viewModle.getDelete_js();
        // 播放器按宽高比占满屏宽
        if (viewModle.getWidth_height_scale() > 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            liveView.getLayoutParams().height = (int) (width / viewModle.getWidth_height_scale());
            liveView.requestLayout();
        }
        // A reload after commenting keeps the running player.
        if (!TextUtils.isEmpty(viewModle.getLink()) && !viewModle.getLink().equals(mLink)) {
            mLink = viewModle.getLink();
            liveView.loadUrl(mLink);
        }
        // A new adapter is built on every refresh, so the list always shows exactly the view
        // model's comments.
        commentList.setAdapter(new CourseCommentAdapter(this, viewModle.getComments(), R.layout.item_course_comment));
    }

    @Override
    public void showLoading() {
        mDialog = com.draronia.ablib.utils.UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showShortToastInCenter(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
            loadCourseInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player.
        liveView.destroy();
        // liveView is assigned in initView during onCreate, so it is non-null by the time
        // onDestroy runs.
        super.onDestroy();
    }

    /**
     * Handles the course request. The dialog is hidden first, any exception goes to
     * ExceptionTools, and a non-null result then takes one of three paths.
     */
    private class GetCourseInfoTaskListener implements TaskListener<GetCourseLiveInfoResult> {
        @Override
        public void onTaskStart(TaskListener<GetCourseLiveInfoResult> taskListener) {
            showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<GetCourseLiveInfoResult> taskListener, GetCourseLiveInfoResult result, Exception e) {
            hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(e, null);
            // With a null result nothing more happens beyond the exception handling above.
            if (result != null) {
                // isSuccess false goes to CommenExceptionTools; when it is true, getCourseSuccess
                // decides between showing the course and toasting the server's message.
                if (result.isSuccess()) {
                    if (result.getCourseSuccess()) {
                        mPresenter.dealCourseInfo(result);
                    } else {
                        // 没有直播 or not a member
                        showToast(result.getMessage());
                    }
                } else {
                    // The failure's state and error text go to CommenExceptionTools, with this
                    // activity as context.
                    CommenExceptionTools.dealException(CourseLiveActivity.this, result.getmState(), result.getErrMessage());
                }
            }
        }
    }
}
