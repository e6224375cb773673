/*
 * Connects a comment-entry screen to CourseBiz. commit reads the typed text from the view and
 * submits it with an inner listener. That listener shows loading when the task starts and hides it
 * when the task completes. It then routes the result: a confirmed commit shows a toast and closes
 * the screen, a refused commit shows the server's message, and a failed request goes to
 * state-based error handling.
 */
package com.elmezo.rompnroll.courselive.presenter;

import android.content.Context;

import com.elmezo.rompnroll.courselive.biz.CourseBiz;
import com.elmezo.rompnroll.courselive.biz.ICourseBiz;
import com.elmezo.rompnroll.courselive.view.ICourseCommentView;
import com.elmezo.rompnroll.modle.netresult.CommitCommentResult;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class CourseCommentPresenter {

    private ICourseCommentView courseCommentView;
    private ICourseBiz courseBiz;
    private Context mContext;

    public CourseCommentPresenter(ICourseCommentView courseCommentView) {
        this.courseCommentView = courseCommentView;
        courseBiz = new CourseBiz();
        // The view must also be a Context, such as an Activity implementing the interface;
        // otherwise this cast throws ClassCastException.
        mContext = (Context) courseCommentView;
    }

    public void commit() {
        courseBiz.commitComment(courseCommentView.getCommentText(), new CommitCommentTaskListener());
    }

    private class CommitCommentTaskListener implements TaskListener<CommitCommentResult> {

        @Override
        public void onTaskStart(TaskListener<CommitCommentResult> taskListener) {
            courseCommentView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<CommitCommentResult> taskListener, CommitCommentResult result, Exception e) {
            courseCommentView.hideLoading();
            // The exception is handed to the shared handler on every completion. A null result
            // ends handling here, with no toast and no navigation.
            ExceptionTools.dealWithDefaultErrorMsg(e,null);
            if (result!=null) {
                // isSuccess decides whether the request itself went through. If it did not, the
                // state code and error message go to CommenExceptionTools. commitSuccess then
                // picks between closing the screen and showing the returned message.
                if (result.isSuccess()) {
                    if (result.commitSuccess()) {
                        courseCommentView.showToast("提交成功");
                        courseCommentView.reBack();
                    }else {
                        courseCommentView.showToast(result.getMessage());
                    }
                }else {
                    CommenExceptionTools.dealException(mContext, result.getmState(), result.getErrMessage());
                }
            }
        }

    }
}
