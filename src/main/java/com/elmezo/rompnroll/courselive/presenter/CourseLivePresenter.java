/*
 * Turns a GetCourseLiveInfoResult into a CourseLiveViewModle and passes it to the view's
 * refreshUI. The argument is stored in mCourseInfo and the XUnit hook runs. When Config.XUnit is
 * on, the hook replaces mCourseInfo with data parsed from the course_info.json asset. The
 * conversion reads mCourseInfo, not the argument, so that replacement takes effect. Live fields
 * are copied one by one, and comments are mapped one to one into CommentViewModle rows.
 */
package com.elmezo.rompnroll.courselive.presenter;

import android.content.Context;

import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.Utils;
import com.google.gson.Gson;
import com.elmezo.rompnroll.config.Config;
import com.elmezo.rompnroll.courselive.bean.CommentViewModle;
import com.elmezo.rompnroll.courselive.bean.CourseLiveViewModle;
import com.elmezo.rompnroll.courselive.biz.CourseBiz;
import com.elmezo.rompnroll.courselive.biz.ICourseBiz;
import com.elmezo.rompnroll.courselive.view.ICourseLiveView;
import com.elmezo.rompnroll.modle.netresult.Comment;
import com.elmezo.rompnroll.modle.netresult.GetCourseLiveInfoResult;
import com.elmezo.rompnroll.modle.netresult.Live;
import com.elmezo.rompnroll.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class CourseLivePresenter {


    private ICourseLiveView courseLiveView;
    private ICourseBiz courseBiz;
    /**
     * Cast from the view in the constructor. The test hook uses it to read assets.
     */
    private Context mContext;
    private GetCourseLiveInfoResult mCourseInfo;

    public CourseLivePresenter(ICourseLiveView courseLiveView) {
        this.courseLiveView = courseLiveView;
        courseBiz = new CourseBiz();
        mContext = (Context) courseLiveView;
    }

    public void dealCourseInfo(GetCourseLiveInfoResult courseInfo) {
        mCourseInfo = courseInfo;
        // A null argument fails here with junit's AssertionFailedError, before any field is read.
        Assert.assertNotNull(mCourseInfo);
        // Runs before the fields are read, so asset data, when enabled, replaces the stored result
        // in time for the conversion.
        test.testX();

        Live live = mCourseInfo.getData();
        CourseLiveViewModle courseLiveViewModle = new CourseLiveViewModle();
        // Without live data, the view model keeps default name, link and other fields, but the
        // comment list is still built and set.
        if (live != null) {
            courseLiveViewModle.setName(live.getName());
            courseLiveViewModle.setDesc(live.getDesc());
            courseLiveViewModle.setLink(live.getLink());
            courseLiveViewModle.setDelete_js(live.getDelete_js());
            courseLiveViewModle.setWidth_height_scale(live.getWidth_height_scale());
        }
        List<Comment> comments = mCourseInfo.getComments();
        List<CommentViewModle> commentViewModles = new ArrayList<>();
        if (comments != null) {
            for (Comment comment : comments) {
                CommentViewModle commentViewModle = new CommentViewModle();
                // A null entry still adds an empty view model, so the row count matches the input.
                // For example, three comments with one null give three rows, one of them blank.
                if (comment != null) {
                    commentViewModle.setUserPhotoUrl(comment.getUser_avatar_url());
                    commentViewModle.setContent(comment.getContent());
                    commentViewModle.setReply(comment.getReply());
                    commentViewModle.setUserPhoneNum(comment.getMosaic_user_phone());
                }
                commentViewModles.add(commentViewModle);
            }
        }
        courseLiveViewModle.setComments(commentViewModles);

        courseLiveView.refreshUI(courseLiveViewModle);
    }

    /**
     * Field initializer. It reads mContext only when testX runs, and by then the constructor has
     * set it.
     */
    XUnit test = new XUnit() {
        @Override
        public void testX() {
            if (Config.XUnit) {
                String data = Utils.getFromAssets(mContext, "course_info.json");
                Gson gson = new Gson();
                mCourseInfo = gson.fromJson(data, GetCourseLiveInfoResult.class);
                // Assumes the asset JSON has a data object. A missing one makes getData return
                // null and this line throws.
                LogUtils.info("url", mCourseInfo.getData().getLink());

            }
        }
    };
}
