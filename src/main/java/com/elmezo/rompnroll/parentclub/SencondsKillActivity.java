/*
 * Runs a timed flash-sale screen: a pull-to-refresh list of sale items under a header that counts
 * down to the sale start. onCreate reads the ValidKillResult extra, builds the list and header,
 * then triggers a refresh whose SencondsKillTask result goes to rendView, which sets the list and
 * the countdown seconds in time. A java.util.Timer posts one message per second to mHandler, and
 * dealMessage redraws hours, minutes and seconds and lowers time; at zero it stops the timer,
 * reloads and broadcasts ACTION_BEGIN_ROB. Tapping a READY row sends a RobTask whose
 * RobTaskListener opens order confirmation or shows a dialog chosen by status code.
 */
package com.elmezo.rompnroll.parentclub;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.Utils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.modle.netresult.OrderResult;
import com.elmezo.rompnroll.order.OrderActivity;
import com.elmezo.rompnroll.parentclub.modle.Address;
import com.elmezo.rompnroll.parentclub.modle.Commodity;
import com.elmezo.rompnroll.parentclub.modle.CommodityList;
import com.elmezo.rompnroll.parentclub.modle.CommodityMeta;
import com.elmezo.rompnroll.parentclub.modle.RobResult;
import com.elmezo.rompnroll.parentclub.modle.ValidKillResult;
import com.elmezo.rompnroll.parentclub.task.RobTask;
import com.elmezo.rompnroll.parentclub.task.SencondsKillTask;
import com.elmezo.rompnroll.util.AgeUtils;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.ExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.util.UIUtils;
import com.elmezo.rompnroll.view.OperationView;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import junit.framework.Assert;

public class SencondsKillActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Created in initOrderListView but only attached to the ListView by rendView, after the first
     * successful load.
     */
    private CommodityListAdapter mListAdapter;
    private PullToRefreshListView mPullToRefresh;
    private ListView mInnerList;
    /**
     * Formatted current time taken once at setup and shown in the pull-to-refresh labels.
     */
    private String mLastTime;
    /**
     * Posts the delayed refresh from firstLoad; separate from mHandler, which carries the timer
     * ticks.
     */
    private Handler handler = new Handler();
    //倒计时成功页面展示
    private View mBeginView;
    //广告
    private ImageView mIconView;
    /**
     * Seconds left before the sale starts; set from before_start by rendHeaderView and rendView
     * and lowered by one on each tick.
     */
    private long time;
    /**
     * Non-null only while a countdown is running; rendView checks it so a reload does not start a
     * second timer, which would lower time twice a second.
     */
    private Timer mTimer;
    private TextView mHourView;
    private TextView mMinView;
    private TextView mSencondView;
    /**
     * Created on the main thread, so handleMessage runs there even though the ticks come from the
     * Timer's own thread; dealMessage touches views and needs this.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dealMessage(msg);
        }
    };
    private boolean waitingForStart = true;
    //错误页面
    private View mErrorView;
    //秒杀结果
    private ValidKillResult mResult;
    private TextView mHeaderDes;
    /**
     * Last list received in rendView; changeList rewrites its statuses in place.
     */
    private List<Commodity> mCommodityList;
    private FinishBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senconds_kill);
        // Order matters: initIntent must run before initView because addheader reads mResult to
        // fill the header, and firstLoad comes last since its refresh uses the list and adapter
        // built by initView.
        registerReceiver();
        initTitle();
        initIntent();
        initView();
        firstLoad();
    }

    private void registerReceiver() {
        receiver = new FinishBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.elmezo.rompnroll.parentclub.finish");
        registerReceiver(receiver, intentFilter);
    }

    private void initIntent() {
        // Assert.assertNotNull throws if the extra is missing, so the screen cannot open without a
        // ValidKillResult.
        mResult = getIntent().getParcelableExtra("ValidKillResult");
        Assert.assertNotNull(mResult);
    }

    private void initTitle() {
        setTitle("秒杀活动");
        addActionBarButton("order", 0, R.string.my_order, 4);
        getRightViewGroup().setVisibility(View.VISIBLE);
        // The only action button added is "order", so every action click opens the order list
        // without checking actionName.
        setOnActionClickListener(new OnActionClickListener() {
            @Override
            public void onClickAction(String actionName, int type) {
                gotoOrderActivity();
            }
        });
    }


    private void initView() {
        initOrderListView();
        initErrorView();
    }

    private void initErrorView() {
        mErrorView = bindView(R.id.error_net_request);
        mErrorView.setOnClickListener(this);
    }

    private void initOrderListView() {
        mPullToRefresh = (PullToRefreshListView) bindView(R.id.list_view);
        // Only pulling down refreshes; onPullUpToRefresh is left empty to match.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLastTime = AgeUtils.getNowTime();
        UIUtils.setLables(mPullToRefresh, mLastTime);
        mPullToRefresh.setOnRefreshListener(this);
        mPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.info(TAG, "onItemClick");
                // The row's tag is the Commodity set at the end of getView.
                Commodity item = (Commodity) view.getTag();
                gotoCommodityDetailActivity(item);
            }
        });
        mInnerList = mPullToRefresh.getRefreshableView();
        setListStyle(mInnerList);
        addheader();
        mListAdapter = new CommodityListAdapter(getApplicationContext());
    }

    private void setListStyle(ListView mInnerList) {
        mInnerList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mInnerList.setDivider(getResources().getDrawable(R.drawable.divder_h));
        mInnerList.setDividerHeight(UIUtils.dpi2px(getApplicationContext(), 1));
        mInnerList.setCacheColorHint(getResources().getColor(R.color.transparent));
    }

    private void addheader() {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        View headerView = View.inflate(getApplicationContext(), R.layout.header_active_info, null);
//            描述
        mHeaderDes = (TextView) headerView.findViewById(R.id.header_des);
        mBeginView = headerView.findViewById(R.id.begin);
        mIconView = (ImageView) headerView.findViewById(R.id.senkill_icon);
        mHourView = (TextView) headerView.findViewById(R.id.hour);
        mMinView = (TextView) headerView.findViewById(R.id.min);
        mSencondView = (TextView) headerView.findViewById(R.id.second);
        // The header is added with isSelectable false, so taps on it do not reach the item
        // listener and open a detail screen without a Commodity.
        headerView.setLayoutParams(layoutParams);
        //添加头
        mInnerList.addHeaderView(headerView,null, false);
        if(mResult != null){
            rendHeaderView();
        }
    }

    /**
     * Fills the header from the launch intent's data before any network load, so the countdown
     * starts at once. An activity_is_end of 0 means running: before_start is parsed as seconds (0
     * if unparsable), the timer starts and the banner image loads; any other value shows the ended
     * text and hides the countdown.
     */
    private void rendHeaderView() {
        if (mResult.meta != null) {
            String remainTime = mResult.meta.getBefore_start();
            int isEnd = mResult.meta.getActivity_is_end();
//            活动结束 活动结束(0 未结束 1已结束) 未结束
            if (isEnd == 0) {
                time = Utils.parseLong(remainTime, 0);
            // This timer is the one rendView later finds non-null and keeps.
            timer();
            String url = mResult.data.getImage_url();
            Log.d(TAG,"SencondskillActivity 图片加载"+url);
                if(!TextUtils.isEmpty(url)){

                    Picasso.with(getApplicationContext()).load(url).placeholder(R.drawable.default_ad).error(R.drawable.default_ad)
                            .into(mIconView);
                }else {
                    Log.d(TAG,"SencondskillActivity 图片加载 url为null");
                }
            }
//            活动结束
            else {
                mHeaderDes.setText("秒杀结束");
                mBeginView.setVisibility(View.GONE);
            }
        }
    }

    private void firstLoad() {
        // Runs after onCreate returns; setRefreshing shows the refresh header and, through the
        // listener set in initOrderListView, reaches onPullDownToRefresh and loadData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefresh.setRefreshing();
            }
        },200);
    }

    private void gotoCommodityDetailActivity(Commodity item) {
        Intent intent = new Intent(this,CommodityDetaiActivity.class);
        intent.putExtra("commodity",item);
        startActivity(intent);
    }

    private void loadData() {
        // A new task and listener per load; results come back through
        // SencondsKillTaskListener.onTaskComplete.
        SencondsKillTaskListener listener = new SencondsKillTaskListener();
        SencondsKillTask sencondsKillTask = new SencondsKillTask(listener, CommodityList.class);
        sencondsKillTask.execute();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.error_net_request:
                //点击错误页面
                LogUtils.info(TAG,"点击了ErrorView");
                // Skips the retry while a load is already running, so repeated taps do not stack
                // requests.
                if(!mPullToRefresh.isRefreshing()){
                mErrorView.setVisibility(View.GONE);
                    firstLoad();
                }
                break;
        }
    }


    /**
     * Any exception other than AbException counts as a network failure, and null counts as none.
     * An AbException therefore matches neither branch in onTaskComplete and leaves the screen as
     * it was.
     */
    public boolean isNetError(Exception e){
        return e != null && !(e instanceof AbException);
    }


    public class CommodityListAdapter extends BaseListAdapter<Commodity> {

        /**
         * Overwritten by each getView call, so it holds only the most recently bound row's button.
         */
        private OperationView operationView;
        private Context mContext;
        public CommodityListAdapter(Context context){
            mContext = context;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when possible; every view is looked up and rebound each time so
            // nothing from the previous item stays on the row.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_item_order, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.commodity_icon);
            TextView commodityDes = (TextView) convertView.findViewById(R.id.commodity_des);
            operationView = (OperationView) convertView.findViewById(R.id.commodity_button);

            TextView tvPrice = (TextView) convertView.findViewById(R.id.commodity_price);
            final Commodity commodity = getItem(position);
            Log.d(TAG,"SencondskillActivity "+commodity.getProduct_image_url());
            Picasso.with(getApplicationContext()).load(commodity.getProduct_image_url()).error(R.drawable.default_news).placeholder(R.drawable.default_news)
                    .into(icon);
            tvPrice.setText("￥ " + commodity.getProduct_price());
            commodityDes.setText(commodity.getProduct_title());
            operationView.setStatus(commodity.getStatus());
            operationView.setTag(position);

//            抢购请求
            if ("READY".equals(commodity.getStatus())) {
                // Only READY items get a rob handler; other rows have it cleared below so a
                // recycled row does not keep the handler of the item it showed before.
                operationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
//                        抢购
                        LogUtils.info(TAG,"id"+commodity.getId());
                        RobTaskListener robTaskListener = new RobTaskListener();
                        executeOperation(robTaskListener, commodity.getId());
                    }
                });

            } else {
                operationView.setOnClickListener(null);
            }

            //            当前商品转载holder
            convertView.setTag(commodity);

            return convertView;
        }
    }

    /**
     * Starts a new Timer whose first tick fires at once and then every 1000 ms; each tick only
     * posts an empty message, leaving all work to dealMessage on the main thread.
     */
    private void timer() {
        mTimer = new Timer();//无延时
       TimerTask task = new TimerTask() {
            public void run() {
                LogUtils.info(TAG, "执行了timer");
                Message message = Message.obtain();
                mHandler.sendMessage(message);
            }

        };
        mTimer.schedule(task,0,1000);
    }

    /**
     * RobTask sends the item id; the result reaches RobTaskListener.onTaskComplete.
     */
    private void executeOperation(RobTaskListener taskListener, String id) {
        RobTask robTask = new RobTask(taskListener, RobResult.class);
        robTask.setId(id);
        robTask.execute();
    }

//    秒杀倒计时
    private void dealMessage(Message message) {
        // Three ranges of time apply: above 86400 seconds (one day) the countdown row is hidden, 0
        // or less runs the start handling, and between them the row shows HH:MM:SS.
        if (time > 24 * 60 * 60) {
            mBeginView.setVisibility(View.GONE);
        }
        //倒计时为零
        if (time <= 0) {
            // waitingForStart stops the zero branch from running again: rendView sets it false when the
            // reloaded before_start is 0, so reaching zero reloads the list and broadcasts only
            // once.
            if (waitingForStart) {
//                再次请求网络
                mHeaderDes.setText("正在秒杀");
//        倒计时视图视图消失
                mBeginView.setVisibility(View.GONE);
//                秒杀任务已经结束
                if (mTimer != null) {
                    // Cancelling stops the ticks; the reload below reaches rendView, which may
                    // start a fresh timer since mTimer is now null.
                    mTimer.cancel();
                    mTimer = null;
                }

                loadData();
//            Button 状态改变
                Intent intent = new Intent("ACTION_BEGIN_ROB");
                sendBroadcast(intent);
            }

        }

        if (time < 24 * 60 * 60 && time > 0) {
//            日期转换
            mHeaderDes.setText("即将开场");
            mBeginView.setVisibility(View.VISIBLE);
            long hour = 0;//时
            // Example: time 3725 gives min 62 and second 5; min is at least 60, so hour becomes 1
            // and min 2, drawn as 01:02:05. Since time is under 86400 here, hour never exceeds 23.
            long min = time / 60;//分
            long second = time % 60;//秒
            if (min >= 60) {
                hour = min / 60;
                min = min % 60;
            }
            String h;
            String m;
            String s;
//            时
            if (hour < 10) {
                // Each part is zero-padded to two digits.
                h = "0" + hour;
            } else {
                h = "" + hour;
            }
//            分
            if (min < 10) {
                m = "0" + min;
            } else {
                m = "" + min;
            }
//            秒
            if (second < 10) {
                s = "0" + second;
            } else {
                s = "" + second;
            }
            LogUtils.info(TAG, "h:" + h + " m:" + m + " s:" + s);
            mHourView.setText(h);
            mMinView.setText(m);
            mSencondView.setText(s);
        }
        // Keeps counting below zero; the time <= 0 branch is guarded by waitingForStart rather than by the
        // value.
        time--;
    }


    private class RobTaskListener implements TaskListener<RobResult> {

        private Dialog mDialog;

        @Override
        public void onTaskStart(TaskListener<RobResult> listener) {
            LogUtils.info(TAG, "onTaskStart");
            // The progress dialog shown here is dismissed first thing in onTaskComplete.
            mDialog = com.draronia.ablib.utils.UIUtils.showDialog(SencondsKillActivity.this);
        }

        @Override
        public void onTaskComplete(TaskListener<RobResult> listener, RobResult result, Exception exception) {
            com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
            // Shows the default message for any exception; the status checks below run only when
            // there was none and a result came back.
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");
            if (exception == null && result != null) {
                if (result.isSuccess()) {
                    // Status decides the outcome: 200 opens order confirmation; 40305 shows a
                    // message that only dismisses; 40303, 40302 and 400 offer a reload; 404 shows
                    // a failure dialog that cannot be cancelled and closes the screen. Other
                    // statuses do nothing. When isSuccess is false the result's state goes to
                    // CommenExceptionTools instead.
                    if (200 == result.status) {
                        //跳转到确认订单页面
                        gotoConfirmOrderActivity(result);
                    } else if (40305 == result.status) {
                        com.elmezo.rompnroll.util.Utils.showSingleButtonDialog(SencondsKillActivity.this, "您已经有秒杀成功的订单了，去“个人中心-领奖区”里看看吧~", "确定", new
                                GoOrderConfirmListener());
                    } else if (40303 == result.status || 40302 == result.status || 400 == result.status) {
                        com.elmezo.rompnroll.util.Utils.showSingleButtonDialog(SencondsKillActivity.this, "秒杀失败~刷新页面重试下吧~", "确定",
                                new RefreshConfirmListener());

                    } else if (404 == result.status) {

                        com.elmezo.rompnroll.util.Utils.showSingleButtonDialog(SencondsKillActivity.this, "秒杀失败", "确定", new
                                ConfrimOnClickListener());
                        com.elmezo.rompnroll.util.Utils.dialog.setCancelable(false);
                    }
                } else {
                    //其它异常错误
                    CommenExceptionTools.dealException(getApplicationContext(), result.getmState(), "");
                }
            }
        }


        private class GoOrderConfirmListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                com.draronia.ablib.utils.UIUtils.dismissDialog(com.elmezo.rompnroll.util.Utils.dialog);
            }
        }

        private class RefreshConfirmListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                com.draronia.ablib.utils.UIUtils.dismissDialog(com.elmezo.rompnroll.util.Utils.dialog);
              // Reloads the list through the same delayed refresh as the first load.
              firstLoad();
            }
        }

        /**
         * Rebuilds a Commodity from the order fields returned by the rob call. The address extra
         * stays null unless the order has non-empty address text; order_id passes the order's own
         * id.
         */
        private void gotoConfirmOrderActivity(RobResult result) {
            Intent intent = new Intent(SencondsKillActivity.this,ConfirmOrderActivity.class);
            Commodity commodity = new Commodity();
            OrderResult order = result.order;
            commodity.setId(order.getProduct_id());
            commodity.setStatus(order.getStatus());
            commodity.setCreated_at(order.getCreated_at());
            commodity.setUpdated_at(order.getUpdated_at());
            commodity.setProduct_desc(order.getProduct_desc());
            commodity.setProduct_price(order.getProduct_price());
            commodity.setProduct_type(order.getProduct_type());
            commodity.setProduct_title(order.getProduct_title());

            Address address = null;
            if(!TextUtils.isEmpty(order.getAddress())){
            address = new Address();
            address.setId(order.getAddress_id());
            address.setReceiptName(order.getContact());
            address.setReceiptPhone(order.getContact_phone());
            address.setReceiptAddress(order.getAddress());
            }
            intent.putExtra("commodity",commodity);
            intent.putExtra("address", address);
            intent.putExtra("order_id", order.getId());
            startActivity(intent);
        }
    }


  /**
   * Used for dialogs whose only button ends the screen: closes the dialog, then finishes the
   * activity.
   */
  private  class ConfrimOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            com.draronia.ablib.utils.UIUtils.dismissDialog(com.elmezo.rompnroll.util.Utils.dialog);
            finish();
        }
    }

    /**
     * 改变List 的状态
     */
    private void changeList(){
        // Does nothing before the first load; otherwise marks every item READY so each row gets a
        // rob handler when redrawn.
        if(mCommodityList != null){
         for(int i = 0;i < mCommodityList.size();i ++){
             mCommodityList.get(i).setStatus("READY");
         }
            mListAdapter.setList(mCommodityList);
            mListAdapter.notifyDataSetChanged();
        }
    }

    public class SencondsKillTaskListener implements TaskListener<CommodityList> {


        @Override
        public void onTaskStart(TaskListener<CommodityList> listener) {

        }

        @Override
        public void onTaskComplete(TaskListener<CommodityList> listener, CommodityList result, Exception exception) {
            LogUtils.info(TAG,"秒杀执行");
            // Ends the refresh animation before any branch, so failed and empty loads also stop
            // the spinner.
            mPullToRefresh.onRefreshCompleteFixed();
            if (isNetError(exception)) {
                LogUtils.info(TAG, "没网执行");
                // The error view replaces the list until tapped, which retries through onClick.
                mErrorView.setVisibility(View.VISIBLE);
                mPullToRefresh.setVisibility(View.GONE);
            } else if (exception == null && result != null) {
                if (result.isSuccess()) {
                    if (200 == result.status) {
                        rendView(result);

                    } else {
                        // A success flag with a status other than 200 also ends the screen via
                        // ConfrimOnClickListener.
                        com.elmezo.rompnroll.util.Utils.showSingleButtonDialog(SencondsKillActivity.this, "秒杀失败", "确定", new
                                ConfrimOnClickListener());
                        com.elmezo.rompnroll.util.Utils.dialog.setCancelable(false);
                    }
                }
            }
        }

        private void rendView(CommodityList result) {
           CommodityMeta meta = result.meta;
            if (meta != null) {
                int isEnd = meta.getActivity_is_end();
//            活动结束 活动结束(0 未结束 1已结束) 未结束
                if (isEnd == 0) {
                    // A before_start of 0, or text that does not parse, means the sale has
                    // started, so waitingForStart turns false and the zero branch is not run again.
                    time = Utils.parseLong(meta.getBefore_start(), 0);
                    // A non-zero value re-arms the zero branch for a new countdown.
                    if(time == 0){
                        waitingForStart = false;
                    }else{
                        waitingForStart = true;
                    }
                    // After the zero branch has cancelled the timer, this starts a fresh one;
                    // while one runs, it is kept.
                    if(mTimer == null){
                    timer();
                    }
                }
//            活动结束
                else {
                    mHeaderDes.setText("秒杀结束");
                    mBeginView.setVisibility(View.GONE);
                }
            }
            // Replaces the list and sets the adapter anew on each load, which redraws every row;
            // the list view is shown again in case an earlier failure hid it.
            mCommodityList = result.data;
            mPullToRefresh.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mListAdapter.setList(mCommodityList);
            mInnerList.setAdapter(mListAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so no more messages are posted for this screen after it is gone.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        // Pairs with registerReceiver in onCreate.
        if(receiver != null)
        unregisterReceiver(receiver);

    }

    private class FinishBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the parentclub finish action closes this screen, whatever its
            // extras.
            finish();
        }
    }

    //订单跳转
    private void gotoOrderActivity() {
        Intent intent = new Intent(this,OrderActivity.class);
        startActivity(intent);
    }
}
