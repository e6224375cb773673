/*
 * Club news tab built on the pull-to-refresh list: the header holds lucky-draw and seconds-kill
 * buttons, and the rows come page by page from ClubNewsTask. Each result goes through
 * ClubNewsTaskListener, which restyles the list and then sends it by isPull. dealPullResult
 * replaces the list and dealPushResult appends to it. Both count rows in total against the
 * server's pagination total and add a NoMoreObject row once every row has arrived. Each header
 * button runs a validity task, and its listener opens the matching activity on status 200 or shows
 * a single-button dialog otherwise.
 */
package com.elmezo.rompnroll.home;

import android.content.Intent;
import android.view.View;

import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.modle.ClubNewsList;
import com.elmezo.rompnroll.parentclub.LuckyDrawActivity;
import com.elmezo.rompnroll.parentclub.SencondsKillActivity;
import com.elmezo.rompnroll.parentclub.modle.LuckyDrawResult;
import com.elmezo.rompnroll.parentclub.modle.ValidKillResult;
import com.elmezo.rompnroll.parentclub.task.ValidKillTask;
import com.elmezo.rompnroll.parentclub.task.ValidLuckyDrawTask;
import com.elmezo.rompnroll.task.ClubNewsTask;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.UIUtils;
import com.elmezo.rompnroll.util.Utils;
import com.elmezo.rompnroll.web.WebActivity;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class ClubNewsFragment extends BaseNewsFragment implements View.OnClickListener{
    public static final String TAG = ClubNewsFragment.class.getSimpleName();

    @Override
    protected void initAdapter() {
        // Set here so the base class can hand it to setAdapter.
        mBaseListAdapter = new NewsAdapter(getApplicationContext());
    }

    @Override
    protected void dealHeaderView(View headerView) {
        // Both header buttons share this fragment's onClick, which tells them apart by view id.
        View luckyDraw = headerView.findViewById(R.id.lucky_draw);
        luckyDraw.setOnClickListener(this);
        View secondKill = headerView.findViewById(R.id.seconds_kill);
        secondKill.setOnClickListener(this);
    }

    @Override
    public View createHeaderView() {
        return View.inflate(getApplicationContext(), R.layout.header_club_view, null);
    }

    @Override
    public void gotoWebActivity(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // The extras are passed under the keys "title" and "web_url".
        intent.putExtra("title", "家长俱乐部");
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    /**
     * 上拉加载更多数据
     */
    private void dealPushResult(ClubNewsList result, Exception t) {
        // The refresh is completed first, so the loading footer closes on every path, including
        // errors.
        mPullToRefresh.onRefreshCompleteFixed();
        if (isNetError(t)) {
            // This undoes the increment from onPullUpToRefresh. For example, if page 2 → 3 fails,
            // page goes back to 2 and the next pull-up asks for 3 again.
            page--;
            UIUtils.showShortToastInCenter(getApplicationContext(), "网络开小差,请稍后再试");
            return;
        }
        List<Object> objectList = new ArrayList<>();
        if (t == null && result != null) {
            if (result.isSuccess()) {
                if (result.data != null) {
                    objectList.addAll(result.data);
                    mPullToRefresh.onRefreshCompleteFixed();
                    // total grows with each appended page and is only reset by dealPullResult.
                    total += result.data.size();
                }

                // Example: with a server total of 25 and pages of 10, page 3 brings total to 25,
                // so 25 <= 25 adds the end marker. The total > 0 guard keeps the marker off when
                // no rows were ever counted.
                if (result.meta.getPagination().getTotal() <= total && total > 0) {
                    objectList.add(new NoMoreObject());
                    mPullToRefresh.onRefreshCompleteFixed1();
                }
            } else {
                page--;
                CommenExceptionTools.dealException(getApplicationContext(), result.getmState(), "'");
            }
        } else {
            // A server-side AbException or a missing result also rolls the page back.
            page--;
            UIUtils.showShortToastInCenter(getApplicationContext(), "网络开小差,请稍后再试");
        }

        // On any failure objectList is empty, so the rows already shown stay as they were.
        mBaseListAdapter.addList(objectList);
    }

    /**
     * 下拉刷新 获取最新数据
     */
    private void dealPullResult(ClubNewsList result, Exception t) {
        // A reload starts again from page 1, so the count of loaded rows starts from zero.
        total = 0;
        if (isNetError(t)) {
            // The divider is cleared here and restored by setListStyle at the start of the next
            // completed load.
            mInnerList.setDivider(null);
            mInnerList.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), 0));
            mPullToRefresh.onRefreshCompleteFixed1();
            UIUtils.showShortToastInCenter(getApplicationContext(), "网络开小差,请稍后再试");
            return;
        }
        List<Object> objectList = new ArrayList<>();

        if (t == null && result != null) {
            if (result.isSuccess()) {
                // A server total of 0 empties the adapter and shows one EmptyObject row with no
                // divider.
                if (result.meta.getPagination().getTotal() == 0) {
                    mBaseListAdapter.getList().clear();
                    objectList.add(new EmptyObject());
                    mInnerList.setDivider(null);
                    mInnerList.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), 0));
                    mPullToRefresh.onRefreshCompleteFixed1();
                }

                if (result.data != null) {
                    // Rows are taken only when the server total is positive, so data sent with a
                    // total of 0 is ignored.
                    if (result.meta.getPagination().getTotal() > 0) {
                        objectList.addAll(result.data);
                        total += result.data.size();
                        // Example: a server total of 8 with 8 rows returned adds NoMoreObject. A
                        // total of 30 with 10 rows returned leaves paging open through
                        // onRefreshCompleteFixed.
                        if (total > 0 && result.meta.getPagination().getTotal() <= total) {
                            objectList.add(new NoMoreObject());
                            mPullToRefresh.onRefreshCompleteFixed1();
                        } else {
                            mPullToRefresh.onRefreshCompleteFixed();
                        }
                    }
                }

            } else {
                mPullToRefresh.onRefreshCompleteFixed1();
                CommenExceptionTools.dealException(getApplicationContext(), result.getmState(), "'");
            }

        } else {
            // After an AbException or a missing result, the setList call below leaves the list
            // empty.
            mInnerList.setDivider(null);
            mInnerList.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), 0));
            mPullToRefresh.onRefreshCompleteFixed1();
        }
        // setList replaces the adapter's whole list with objectList, unlike addList in
        // dealPushResult.
        mBaseListAdapter.setList(objectList);
    }

    /**
     * 检测是否网络错误
     */
    public boolean isNetError(Exception t) {
        // Any exception other than AbException counts as a network failure. A null exception or an
        // AbException returns false and falls through to the server-error branches.
        return (t != null && !(t instanceof AbException));
    }


    @Override
    public void loadNews( int page) {
        // Each request gets a new listener, and the page number is its only parameter.
        ClubNewsTaskListener taskListener = new ClubNewsTaskListener();
        ClubNewsTask.ClubNewsParams params = new ClubNewsTask.ClubNewsParams();
        params.page = page;
        ClubNewsTask task = new ClubNewsTask(taskListener, ClubNewsList.class, params);
        task.execute();
    }

    private void checkSecondsKillValid() {
        ValidKillTaskListener taskListener = new ValidKillTaskListener();
        ValidKillTask task = new ValidKillTask(taskListener, ValidKillResult.class);
        task.execute();
    }

    private void gotoSecondsKillActivity(ValidKillResult result) {
        Intent intent = new Intent(getActivity(), SencondsKillActivity.class);
        // The result travels as an Intent extra under "ValidKillResult", so the activity gets the
        // fetched status.
        intent.putExtra("ValidKillResult", result);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Ids are those bound in dealHeaderView, and any other view is ignored.
        switch (v.getId()) {
            case R.id.lucky_draw:
                checkLuckyDrawValid();
                break;
            case R.id.seconds_kill:
                checkSecondsKillValid();
                break;
            default:
                break;
        }
    }

    private void checkLuckyDrawValid() {
        ValidLuckyDrawTaskListener taskListener = new ValidLuckyDrawTaskListener();
        ValidLuckyDrawTask task = new ValidLuckyDrawTask(taskListener, LuckyDrawResult.class);
        task.execute();
    }


    private void gotoLuckyDrawActivity(LuckyDrawResult result) {
        Intent intent = new Intent(getActivity(), LuckyDrawActivity.class);
        // The lucky-draw result is passed under the key "luckydraw".
        intent.putExtra("luckydraw", result);
        startActivity(intent);
    }

    private void gotoLoginActivity() {
    }

    private class ClubNewsTaskListener implements TaskListener<ClubNewsList> {
        @Override
        public void onTaskStart(TaskListener<ClubNewsList> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<ClubNewsList> taskListener, ClubNewsList result, Exception t) {
            // setListStyle runs before the result is handled, so a divider cleared by an earlier
            // error path comes back.
            setListStyle(mInnerList);
            if (isPull){
              dealPullResult(result, t);
            }else {
             dealPushResult(result, t);
            }


            // Both handlers change the adapter's list, and this single refresh covers either path.
            mBaseListAdapter.notifyDataSetChanged();
        }
    }

    private class ValidKillTaskListener implements TaskListener<ValidKillResult> {

        @Override
        public void onTaskStart(TaskListener<ValidKillResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<ValidKillResult> taskListener, ValidKillResult result, Exception t) {
            // dealWithDefaultErrorMsg is called even when t is null, before the null checks below.
            ExceptionTools.dealWithDefaultErrorMsg(t, "");
            if (t != null || result == null) {
                return;
            }

            if (result.isSuccess()) {
                // Here status is compared as the number 200, while the lucky-draw listener
                // compares the text "200".
                if (result.status == 200) {
                    gotoSecondsKillActivity(result);
                } else {
                    Utils.showSingleButtonDialog(getActivity(), "现在没有秒杀活动，去看看其他活动吧~",
                            "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The button closes the shared Utils.dialog that
                                    // showSingleButtonDialog opened.
                                    com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
                                }
                            });
                }
            } else {
                CommenExceptionTools.dealException(getApplicationContext(), result.getmState(), "");
            }
        }
    }

    private class ValidLuckyDrawTaskListener implements TaskListener<LuckyDrawResult> {

        @Override
        public void onTaskStart(TaskListener<LuckyDrawResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<LuckyDrawResult> taskListener, LuckyDrawResult result, Exception t) {
            // A network failure shows a toast. An AbException or a null result returns at the next
            // check with no message.
            if (isNetError(t)) {
                com.draronia.ablib.utils.UIUtils.showShortToastInCenter(getApplicationContext(), R.string.error_net_prompt);
                return;
            }
            if (t != null || result == null) {
                return;
            }
            if (result.isSuccess()) {
                // A status other than "200" means no draw is open, and a dialog says so instead of
                // opening LuckyDrawActivity.
                if ("200".equals(result.status)) {
                    gotoLuckyDrawActivity(result);
                } else {
                    Utils.showSingleButtonDialog(getActivity(), "现在没有抽奖活动，去看看其他活动吧~",
                            "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    com.draronia.ablib.utils.UIUtils.dismissDialog(Utils.dialog);
                                }
                            });
                }
            } else {
                CommenExceptionTools.dealException(getApplicationContext(), result.getmState(), "");
            }
        }

        /**
         * This inner copy hides the fragment's isNetError and keeps the same rule.
         */
        public boolean isNetError(Exception t) {
            return (t != null && !(t instanceof AbException));
        }
    }

}
