/*
 * Drives a scratch-card lottery panel. The constructor binds the card's views, starts fetching a
 * prize in advance and sets the initial state from the draw window and the remaining-chances
 * count. When the user finishes scratching, the result stored by the prize request decides whether
 * a confirm request is sent or a retry dialog appears. Confirm responses refresh the count, open
 * follow-up dialogs and, while chances remain, fetch the next prize so it is ready before the card
 * is reset. Every button dialog goes through the shared Utils.dialog field, which the click
 * listeners dismiss.
 */
package com.elmezo.rompnroll.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.modle.netresult.OrderResult;
import com.elmezo.rompnroll.order.OrderActivity;
import com.elmezo.rompnroll.parentclub.modle.ConfirmPrizeMeta;
import com.elmezo.rompnroll.parentclub.modle.ConfirmPrizeResult;
import com.elmezo.rompnroll.parentclub.modle.LuckyDrawData;
import com.elmezo.rompnroll.parentclub.modle.LuckyDrawMeta;
import com.elmezo.rompnroll.parentclub.modle.LuckyDrawResult;
import com.elmezo.rompnroll.parentclub.modle.PrizeResult;
import com.elmezo.rompnroll.parentclub.task.ConfirmPrizeTask;
import com.elmezo.rompnroll.parentclub.task.GainPrizeTask;
import com.elmezo.rompnroll.util.CommenExceptionTools;
import com.elmezo.rompnroll.util.LogUtils;
import com.elmezo.rompnroll.view.ScratchView;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.TaskListener;

public class ScratchViewControl {

	private static final String TAG = ScratchViewControl.class.getSimpleName();
	// 即将开始
	public final int ABOUTBEGIN = 0;
	// 抽奖中
	public static final int DRAWING = 1;
	// 已结束
	public static final int END = 2;
	// 完成一个流程
	public static final int COMPLETE = 3;
	// 活动已结束
	public static final int FINAL = 4;

	/**
	 * Outcome of the latest prize request, read when scratching completes. It starts at 0, the
	 * same value as TRYPRIZESUCCESS.
	 */
	private int tryStatus = 0;
	private final int TRYPRIZESUCCESS = 0, TRYNOPRIZE = 1, TRYNETERROE = 2;
	private View view;
	private FragmentActivity mActivity;
	private View mLayerView;
	private TextView mPrizeView;
	private final TextView mPrizeNoteView;
	private TextView mButtonView;
	private TextView mDescView;
	private ScratchView mScratchView;
	/**
	 * Remaining draw chances. It starts from the lottery meta and is replaced by each confirm
	 * response that carries meta.
	 */
	private int count;

	public ScratchViewControl(View view, FragmentActivity activity,
			LuckyDrawResult luckyDrawResult) {

		mActivity = activity;
		this.view = view;

		LuckyDrawMeta luckyDrawMeta = luckyDrawResult.meta;
		LuckyDrawData luckyDrawData = luckyDrawResult.data;
		// The count must be set before initShow and setStatus read it to pick a state and build
		// the chances text.
		count = luckyDrawMeta.getLotteryTimes();
		mLayerView = view.findViewById(R.id.floating_layer);
		mPrizeView = (TextView) view.findViewById(R.id.prize);
		mPrizeNoteView = (TextView) view.findViewById(R.id.note);
		mDescView = (TextView) view.findViewById(R.id.draw_desc);
		mButtonView = (TextView) view.findViewById(R.id.draw_button);
		mScratchView = (ScratchView) view.findViewById(R.id.scratch_view);
		mScratchView.setWatermark(R.drawable.ic_a_draw_masker);
		// 抽取奖品
		gainPrize();
		// 判断状态
		initShow(luckyDrawData, luckyDrawMeta);

		// 设置滑动变化监听
		mScratchView
				.setEraseStatusListener(new ScratchView.EraseStatusListener() {

					public void onProgress(int percent) {
						Log.d(TAG, "percent:" + percent);

						// Any progress report, including 0, hides the overlay layer, so the first
						// touch exposes the scratch surface.
						if (percent >= 0) {
							mLayerView.setVisibility(View.GONE);
						}
					}

					public void onCompleted(View view) {
						// A prize or a definite no-prize result is confirmed with the server. A
						// failed request opens a retry dialog instead.
						switch (tryStatus) {
						case TRYPRIZESUCCESS:
							confrimPrize(true);
							break;
						case TRYNOPRIZE:
							confrimPrize(true);
							break;
						case TRYNETERROE:
							confrimPrize(false);
							break;
						}

						// 完成一个流程
						setStatus(COMPLETE);

					}
				});

	}

	/**
	 * 初始化mLayerView的状态， 游戏开始结束状态，主要根据时间和免费抽取次数
	 */
	private void initShow(LuckyDrawData luckyDrawData,
			LuckyDrawMeta luckyDrawMeta) {
		// Server times are in seconds and are scaled to milliseconds. A value that fails to parse
		// becomes -1000. For example, "1000" becomes 1,000,000 ms.
		long srartTime = Utils.parseLong(luckyDrawData.getStarted_at(), -1) * 1000;
		long endTime = Utils.parseLong(luckyDrawData.getEnd_at(), -1) * 1000;
		Long now = System.currentTimeMillis();
		/**
		 * 判断当前时间是否处于抽奖期间
		 */
		if (Utils.parseLong(luckyDrawMeta.getBeforeStart(), -1) * 1000 > 0) {
			setStatus(ABOUTBEGIN);
		} else if (now >= srartTime && now < endTime) {// 处于开奖期间
			if (count > 0) {
				setStatus(DRAWING);
			} else {
				setStatus(END);
			}
		} else {
			setStatus(FINAL);
		}

	}

	/**
	 * 抽取奖品
	 */
	private void gainPrize() {

		// A new listener and task are made on each call, so a retry or the next draw does not
		// share request state with an earlier one.
		GainPrizeTaskListener gainPrizeTaskListener = new GainPrizeTaskListener();
		GainPrizeTask task = new GainPrizeTask(gainPrizeTaskListener,
				PrizeResult.class);
		task.execute();

	}

	/**
	 * 抽取完之后
	 */

	private void confrimPrize(boolean confirm) {
		if (confirm) {
			ConfirmPrizeTaskListener confirmPrizeTaskListener = new ConfirmPrizeTaskListener();
			ConfirmPrizeTask task = new ConfirmPrizeTask(
					confirmPrizeTaskListener, ConfirmPrizeResult.class);
			task.execute();
		} else {
			// The retry path fetches a new prize, makes the card playable again and redraws the
			// mask. The dialog cannot be cancelled, so one of its buttons must be used.
			com.elmezo.rompnroll.util.Utils.showSingleButtonDialog(mActivity, "出了点儿小问题，重试下吧~",
					"重试", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							UIUtils.dismissDialog(com.elmezo.rompnroll.util.Utils.dialog);
							gainPrize();
							setStatus(DRAWING);
							mScratchView.reset();
						}
					});
			com.elmezo.rompnroll.util.Utils.dialog.setCancelable(false);
		}

	}

	/**
	 * 抽完后转到订单页面
	 */
	private void gotoOrderActivity() {
		if (count > 0) {
			setStatus(DRAWING);
		} else {
			setStatus(END);
		}
		mScratchView.reset();
		Intent intent = new Intent(mActivity, OrderActivity.class);
		mActivity.startActivity(intent);
		UIUtils.dismissDialog(com.elmezo.rompnroll.util.Utils.dialog);
	}

	/**
	 * COMPLETE only clears the scratch mask and leaves the overlay, text and clickability as they
	 * were. The other states set clickability, overlay visibility, description text and colour,
	 * and the button background together.
	 */
	public void setStatus(int status) {
		switch (status) {
		case ABOUTBEGIN:
			LogUtils.info(TAG, "ABOUTBEGIN");
			mScratchView.setClickable(false);
			mLayerView.setVisibility(View.VISIBLE);
			mDescView.setText("即将开始");
			mDescView.setTextColor(mActivity.getResources().getColor(
					R.color.button_red));
			mButtonView.setBackgroundResource(R.drawable.scratch_default_shape);
			break;

		case DRAWING:
			LogUtils.info(TAG, "DRAWING");
			mScratchView.setClickable(true);
			mLayerView.setVisibility(View.VISIBLE);
			mDescView.setTextColor(mActivity.getResources().getColor(
					R.color.black));
			// The text is built from count when the state is set, so count must be updated first
			// for the number shown to be current.
			mDescView.setText("还有 " + count + " 次抽奖机会");
			mButtonView.setBackgroundResource(R.drawable.scratch_press_shape);
			break;
		case END:
			LogUtils.info(TAG, "END");
			mScratchView.setClickable(false);
			mLayerView.setVisibility(View.VISIBLE);
			mDescView.setTextColor(mActivity.getResources().getColor(
					R.color.black));
			mDescView.setText("暂无抽奖机会");
			mButtonView.setBackgroundResource(R.drawable.scratch_default_shape);
			break;
		case COMPLETE:
			mScratchView.clear();
			LogUtils.info(TAG, "COMPLETE");
			break;

		case FINAL:
			LogUtils.info(TAG, "FINAL");
			mScratchView.setClickable(false);
			mLayerView.setVisibility(View.VISIBLE);
			mDescView.setTextColor(mActivity.getResources().getColor(
					R.color.black));
			mDescView.setText("活动已结束");
			mButtonView.setBackgroundResource(R.drawable.scratch_default_shape);
			break;
		}
	}

	/**
	 * 抽取奖品网络请求
	 * 
	 */
	private class GainPrizeTaskListener implements TaskListener<PrizeResult> {

		public void onTaskComplete(TaskListener<PrizeResult> listener,
				PrizeResult result, Exception e) {
			// A transport failure blanks the prize text and marks the draw for retry. An
			// AbException matches neither branch, so tryStatus keeps its earlier value.
			if (isNetError(e)) {
				mPrizeView.setText("");
				tryStatus = TRYNETERROE;
			} else if (e == null && result != null) {
				if (result.isSuccess()) {
					String status = result.getStatus();
					// The prize text and the visible note are shown only when the status is "200"
					// and a reward object is present. A "200" without a reward falls to the retry
					// branch.
					if ("200".equals(status) && result.reward != null) {// 获得奖品
						tryStatus = TRYPRIZESUCCESS;
						String title = result.reward.getTitle();
						mPrizeView.setText(title);
						mPrizeView.setTextColor(mActivity.getResources()
								.getColor(R.color.red));
						mPrizeNoteView.setVisibility(View.VISIBLE);
					} else if ("400".equals(status)) {// 没有奖品可抽
						mPrizeNoteView.setVisibility(View.GONE);
						tryStatus = TRYNOPRIZE;
						mPrizeView.setText("很遗憾! 没有抽中奖品");
						mPrizeView.setTextColor(mActivity.getResources()
								.getColor(R.color.draw_yelloy));
					} else {
						tryStatus = TRYNETERROE;
					}

				} else {
					// When the result reports no success, it is handed to the shared exception
					// handler and tryStatus is not changed.
					CommenExceptionTools.dealException(mActivity,
							result.getmState(), "");
				}
			}

		}

		public void onTaskStart(TaskListener<PrizeResult> listener) {

		}
	}

	/**
	 * 确认领奖网路请求
	 * 
	 */
	private class ConfirmPrizeTaskListener implements
			TaskListener<ConfirmPrizeResult> {

		/**
		 * Holds the progress dialog opened in onTaskStart so that onTaskComplete can close it
		 * first.
		 */
		private Dialog mDialog;

		public void onTaskComplete(
				TaskListener<ConfirmPrizeResult> listener,
				ConfirmPrizeResult result, Exception e) {
			UIUtils.dismissDialog(mDialog);

			// A transport failure or a missing result offers another confirm attempt. Cancel
			// instead returns the card to DRAWING.
			if (isNetError(e) || result == null) {
				com.elmezo.rompnroll.util.Utils.showButtonDialog(mActivity, "出了点儿小问题，重试下吧~",
						"取消", "确认领奖", new CancelOnClickListener(),
						new ConfrimPricesOnClickListener());
				com.elmezo.rompnroll.util.Utils.dialog.setCancelable(false);
			} else if (e == null && result != null) {
				ConfirmPrizeMeta meta = result.getMeta();

				// The count is updated before any dialog button can read it, so Again and Prize
				// Area choose between DRAWING and END from the new value.
				if (meta != null)
					count = result.getMeta().getLottery_times();

				String status = result.getStatus();

				if ("200".equals(status)) {// 领取成功
					OrderResult order = result.getOrder();

					// A success without an order is shown as a miss. Both dialogs offer the order
					// page or another draw.
					if (order == null)
						com.elmezo.rompnroll.util.Utils.showButtonDialog(mActivity, "很遗憾没有抽中奖品",
								"领奖区", "再抽一次", new OrderOnClickListener(),
								new OnceMoreOnClickListener());
					else
						com.elmezo.rompnroll.util.Utils.showButtonDialog(mActivity, "获得奖品"
								+ order.getProduct_title(), "领奖区", "再抽一次",
								new OrderOnClickListener(),
								new OnceMoreOnClickListener());

				} else if ("400".equals(status)) {// 出错，可重试

					com.elmezo.rompnroll.util.Utils.showButtonDialog(mActivity, "出了点儿小问题，重试下吧~",
							"取消", "确认领奖", new CancelOnClickListener(),
							new ConfrimPricesOnClickListener());
					com.elmezo.rompnroll.util.Utils.dialog.setCancelable(false);

				} else {

					// Any status other than "200" or "400" allows only closing the activity.
					com.elmezo.rompnroll.util.Utils.showSingleButtonDialog(mActivity,
							"出了点儿小问题，重试下吧~", "确认", new ConfrimBackOnClickListener());
					com.elmezo.rompnroll.util.Utils.dialog.setCancelable(false);

				}

			}

			// 再抽一次
			if (count > 0) {
				gainPrize();
			}

		}

		@Override
		public void onTaskStart(TaskListener<ConfirmPrizeResult> listener) {
			// The dialog returned here is kept in mDialog so that the completion callback can
			// dismiss it.
			mDialog = UIUtils.showDialog(mActivity);
		}
	}

	/**
	 * 判断是否是网络异常
	 */
	public boolean isNetError(Exception e) {
		// Only a non-null exception that is not an AbException counts as a network error. A null
		// exception or an AbException returns false.
		if (e != null && !(e instanceof AbException)) {
			return true;
		}
		return false;
	}

	/**
	 * 确认领奖方法的监听事件
	 */
	private class ConfrimPricesOnClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			UIUtils.dismissDialog(com.elmezo.rompnroll.util.Utils.dialog);
			// Sends a new confirm request for the prize already drawn, without drawing again.
			confrimPrize(true);
		}
	}

	/**
	 * 取消领奖
	 * */
	private class CancelOnClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			UIUtils.dismissDialog(com.elmezo.rompnroll.util.Utils.dialog);
			// DRAWING is set here without checking count, and the mask is redrawn so the same card
			// can be scratched again.
			setStatus(DRAWING);
			mScratchView.reset();
		}

	}

	/**
	 * 再抽一次
	 * */
	private class OnceMoreOnClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			UIUtils.dismissDialog(com.elmezo.rompnroll.util.Utils.dialog);
			if (count > 0) {
				setStatus(DRAWING);
			} else {
				setStatus(END);
			}
			mScratchView.reset();

		}

	}

	/**
	 * 前往订单页面
	 * */
	private class OrderOnClickListener implements
			View.OnClickListener {

		@Override
		public void onClick(View v) {
			UIUtils.dismissDialog(com.elmezo.rompnroll.util.Utils.dialog);
			if (count > 0) {
				setStatus(DRAWING);
			} else {
				setStatus(END);
			}
			mScratchView.reset();

			// gotoOrderActivity sets the state again from count, resets the card and dismisses
			// Utils.dialog before the order page opens.
			gotoOrderActivity();

		}
	}

	/**
	 * 关闭当前页面
	 * 
	 */
	private class ConfrimBackOnClickListener implements
			View.OnClickListener {
		public void onClick(View v) {
			UIUtils.dismissDialog(com.elmezo.rompnroll.util.Utils.dialog);
			// Closing the host activity ends the lottery screen together with this controller.
			mActivity.finish();

		}
	}
}
