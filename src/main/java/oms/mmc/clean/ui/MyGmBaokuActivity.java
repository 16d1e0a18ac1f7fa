/*
 * Shows a paged list of apps that opens the installed app or its Google Play page when tapped.
 * Each page is fetched on a background HandlerThread from BaoKuData and wrapped as BaoKuItemInfo
 * objects. The wrapped page is posted back to mMainThreadHandler as MESSAGE_LOADED and appended to
 * the controller's list, which the adapter renders. The next page is requested only when the user
 * scrolls to the bottom and no query is in flight, tracked by isQuerying. Lifecycle calls are
 * forwarded to the icon loader and the controller, and the loader thread is quit on destroy.
 */
package oms.mmc.clean.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oms.mmc.app.core.BaseUIHelper;
import oms.mmc.clean.R;
import oms.mmc.clean.base.BaseSwipeBackActivity;
import oms.mmc.fortunetelling.gm.treasury.baoku.AppInfo;
import oms.mmc.fortunetelling.gm.treasury.baoku.BaoKuData;
import oms.mmc.fortunetelling.gm.treasury.baoku.BaoKuInfoController;
import oms.mmc.fortunetelling.gm.treasury.baoku.BaoKuItemInfo;
import oms.mmc.fortunetelling.gm.treasury.baoku.HandlerThread;
import oms.mmc.fortunetelling.gm.treasury.baoku.PackageUtil;
import oms.mmc.fortunetelling.gm.treasury.baoku.ThumbnailLoader;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.Util;

public class MyGmBaokuActivity extends BaseSwipeBackActivity implements
		Handler.Callback, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		BaoKuInfoController.OnControllerListener {
	private static final String TAG = "MyGmBaokuActivity";

	private static final String AINMAL_IN_KEY = "animal_in";
	private static final String AINMAL_OUT_KEY = "animal_out";

	/** 初始化完成 */
	private static final int MESSAGE_LOADED = 1;
	/** 开始获取列表 */
	private static final int MESSAGE_REQUEST_LOADING = 2;
	/** 操作某一个 */
	private static final int MESSAGE_REQUEST_ACTION = 3;
	/** 重新加载 */
	private static final int MESSAGE_RELOADED = 4;

	/**
	 * Owns the item list that xmlLoaded appends to, and calls back update() through
	 * OnControllerListener.
	 */
	private BaoKuInfoController mBaoKuInfoController;

	private ListView mListView;
	private BaoKuAdapter mAdapter;

	private View mEmptyView;
	private View mProgressView;
	private View mFooterView;

	/**
	 * Created during field initialisation, so it is bound to the thread that constructs the
	 * activity; every list and UI step is routed through handleMessage on that thread.
	 */
	private Handler mMainThreadHandler = new Handler(this);

	/**
	 * Started lazily by the first xmlLoading and quit and cleared in onDestroy.
	 */
	private BaoKuXmlHandlerThread mHandlerThread;
	private ThumbnailLoader mIconLoader;
	/**
	 * Paging source: nextData() yields one page, hasNext() and isLoading() gate further scroll
	 * loads, and reload() restarts paging.
	 */
	private BaoKuData mBaoKuData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.china_baoku_activity_main);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setTitle(R.string.sliding_menu_more);

		// initWork must run before initView because initView attaches mAdapter; startQuery comes
		// last so the first page loads into a ready list.
		initWork();
		initView();
		startQuery();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		mIconLoader.resume();

		mBaoKuInfoController.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mIconLoader.pause();

		mBaoKuInfoController.onPause();
	}

	@Override
	protected void onDestroy() {
		L.d("BaoKuActivity", "on destroy...");
		super.onDestroy();
		mIconLoader.stop();
		if (mHandlerThread != null)
			mHandlerThread.quit();
		mHandlerThread = null;

		mBaoKuInfoController.onDestroy();
	}

	private void initWork() {
		mBaoKuInfoController = new BaoKuInfoController(this, this);
		mAdapter = new BaoKuAdapter(this, mBaoKuInfoController.getBaoKuItemInfoList());
		mIconLoader = new ThumbnailLoader(R.drawable.china_baoku_default_icon);
		mBaoKuData = new BaoKuData("1");
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.baoku_listview);

		mProgressView = findViewById(R.id.progress_layout);
		// Inflated without a parent; the ListView attaches it as a footer.
		mFooterView = LayoutInflater.from(this).inflate(R.layout.china_baoku_list_footer_layout, null);
		mEmptyView = findViewById(R.id.baoku_empty_layout);

		findViewById(R.id.baoku_reload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // Re-running the query hides the empty view and shows the progress view until
                // xmlLoaded hides it again.
                reQuery();
            }
        });

		// The footer is added before setAdapter, because older ListView versions reject footers
		// added after an adapter is set.
		mListView.addFooterView(mFooterView);

		mProgressView.setVisibility(View.VISIBLE);
		// The footer stays hidden until onScroll starts a page load.
		mFooterView.setVisibility(View.GONE);

		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * isOnTouch is true while the list is in any non-idle scroll state; isQuerying is true from
	 * startQuery or reQuery until xmlLoaded finishes.
	 */
	boolean isOnTouch = false;
	boolean isQuerying = false;

	/**
	 * The load is posted rather than run directly, so xmlLoading always runs from handleMessage on
	 * the main thread.
	 */
	private void startQuery() {
		isQuerying = true;
		mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
	}

	private void reQuery() {
		isQuerying = true;
		mMainThreadHandler.sendEmptyMessage(MESSAGE_RELOADED);
	}

	private void xmlLoading(Message msg) {
		if (mHandlerThread == null) {
			mHandlerThread = new BaoKuXmlHandlerThread();
			mHandlerThread.start();
		}

		// The reload reset must happen before requestLoader so that the loader thread's nextData
		// starts over.
		if (msg.what == MESSAGE_RELOADED) {
			mBaoKuData.reload();
		}

		mHandlerThread.requestLoader();
	}

	private boolean xmlLoaded(Message msg) {
		// obj is null when nextData returned null; the UI is still reset below, so the spinners
		// stop either way.
		if (msg.obj != null) {
			@SuppressWarnings("unchecked")
			List<BaoKuItemInfo> list = (List<BaoKuItemInfo>) msg.obj;
			if (list != null) {
				mBaoKuInfoController.addBaoKuItemInfoList(list);
			}
		}

		mProgressView.setVisibility(View.GONE);
		mFooterView.setVisibility(View.GONE);
		// Once no further page exists, the footer is removed so it no longer counts toward
		// totalItemCount in onScroll.
		if (!mBaoKuData.hasNext()) {
			mListView.removeFooterView(mFooterView);
		}

		if (mBaoKuInfoController.getBaoKuItemInfoList().size() <= 0) {
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
		// Clearing the flag here lets onScroll request the next page only after this one is shown.
		isQuerying = false;
		mAdapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Item state 3 opens the installed app; every other state, including unknown values, sends the
	 * user to Google Play.
	 */
	private void requestAction(Message msg) {
		BaoKuItemInfo apklist = (BaoKuItemInfo) msg.obj;
		if (apklist != null) {
			switch (apklist.getState()) {
			case 0:// 未安装
				MMCUtil.goGooglePlay(this, apklist.getAppInfo().getPackageName());
				break;
			case 1:// 正在下载
				MMCUtil.goGooglePlay(this, apklist.getAppInfo().getPackageName());
				break;
			case 2: {// 等待安装
				MMCUtil.goGooglePlay(this, apklist.getAppInfo().getPackageName());
			}
				break;
			case 3:// 已安装
				PackageUtil.openApplication(this, apklist.getAppInfo().getPackageName());
				break;
			default:
                // 广告 安装
                MMCUtil.goGooglePlay(this, apklist.getAppInfo().getPackageName());
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		// 点击列表底部的加载视图时没有对应的条目
		if (pos >= mAdapter.getCount()) {
			return;
		}
		BaoKuItemInfo baoku = mAdapter.getItem(pos);
		AppInfo info = baoku.getAppInfo();
		// An item without a package name is only logged; no event is sent and nothing is opened.
		if (Util.isEmpty(info.getPackageName())) {
			L.w(TAG, "没有找到该程序的包名:"+info.getPluginName());
		} else {
			BaseUIHelper baseui=new BaseUIHelper();
			baseui.onEvent("baoku_click", info.getPluginName());
			// Uses the same rule as requestAction: only state 3 opens the app directly.
			if (baoku.getState() == 3) {
				PackageUtil.openApplication(this, info.getPackageName());
			} else {
				MMCUtil.goGooglePlay(this, info.getPackageName());
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both touch scrolling and flinging count as touch, so a fling that reaches the bottom can
		// also trigger a load.
		if (scrollState != SCROLL_STATE_IDLE) {
			isOnTouch = true;
		} else {
			isOnTouch = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer. For example, with 10 items plus the footer the total
		// is 11, so the bottom is reached when the last visible position is 10.
		if (view.getLastVisiblePosition() >= totalItemCount - 1) {
			// All four guards must pass, so repeated scroll callbacks at the bottom start at most
			// one query until xmlLoaded clears isQuerying.
			if (isOnTouch && mBaoKuData.hasNext() && !mBaoKuData.isLoading()
					&& !isQuerying) {
				mFooterView.setVisibility(View.VISIBLE);
				startQuery();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message is reported as handled, including unknown what values.
		switch (msg.what) {
		case MESSAGE_LOADED:
			return xmlLoaded(msg);
		case MESSAGE_REQUEST_LOADING:
		case MESSAGE_RELOADED:
			xmlLoading(msg);
			break;
		case MESSAGE_REQUEST_ACTION:
			requestAction(msg);
			break;
		}
		return true;
	}

	/**
	 * Also serves as the click listener for each row's install button; the row position is read
	 * back from the button's tag.
	 */
	private class BaoKuAdapter extends BaseAdapter implements
			android.view.View.OnClickListener {
		LayoutInflater inflater;
		List<BaoKuItemInfo> mList;

		public BaoKuAdapter(Context context, List<BaoKuItemInfo> list) {
			inflater = LayoutInflater.from(context);
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public BaoKuItemInfo getItem(int pos) {
			return mList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BaoKuItemInfo baoku = getItem(position);
			AppInfo info = baoku.getAppInfo();

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(
						R.layout.china_baoku_item_layout, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.baoku_item_icon_img);

				holder.title = (TextView) convertView
						.findViewById(R.id.baoku_item_title_text);

				holder.message = (TextView) convertView
						.findViewById(R.id.baoku_item_message_text);

				holder.install = (Button) convertView
						.findViewById(R.id.baoku_item_install_btn);

				holder.progressWait = (TextView) convertView
						.findViewById(R.id.baoku_item_download_wait_text);

				holder.progressLayout = convertView
						.findViewById(R.id.baoku_item_progress_layout);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.baoku_item_download_progressbar);
				holder.progressText = (TextView) convertView
						.findViewById(R.id.baoku_item_download_progress_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(info.getPluginName());

			String message = info.getIntroduction1();
			holder.message.setText(message);
			// Rows are recycled, so every state-dependent view is reset to its default before the
			// state switch below re-enables the parts it needs.
			holder.message.setVisibility(View.INVISIBLE);
			holder.progressWait.setVisibility(View.INVISIBLE);
			holder.progressLayout.setVisibility(View.GONE);
			holder.install.setEnabled(true);

			// The position tag is what onClick uses to find the item for this button.
			holder.install.setTag(position);
			holder.install.setOnClickListener(this);

			Resources res = getResources();

			// State 4 disables the button and replaces the message text; a state outside 0 to 4
			// keeps the reset defaults.
			switch (baoku.getState()) {
			case 0:
				holder.install.setCompoundDrawablesWithIntrinsicBounds(null,
						res.getDrawable(R.drawable.china_baoku_button_install),
						null, null);
				holder.install.setText(R.string.china_baoku_state_uninstall);
				holder.message.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.install.setCompoundDrawablesWithIntrinsicBounds(null,
						res.getDrawable(R.drawable.china_baoku_button_cancel),
						null, null);
				holder.install.setText(R.string.china_baoku_state_installing);
				holder.progressLayout.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(baoku.getProgress());
				// The width of 3 pads the number, so a progress of 5 shows as "  5%" and 100 shows
				// as "100%".
				holder.progressText.setText(String.format("%3d%%",
						baoku.getProgress()));
				break;
			case 2:
				holder.install.setCompoundDrawablesWithIntrinsicBounds(null,
						res.getDrawable(R.drawable.china_baoku_button_cancel),
						null, null);
				holder.install.setText(R.string.china_baoku_state_installing);
				holder.progressWait.setVisibility(View.VISIBLE);
				break;
			case 3:
				holder.install.setCompoundDrawablesWithIntrinsicBounds(null,
						res.getDrawable(R.drawable.china_baoku_button_open),
						null, null);
				holder.install.setText(R.string.china_baoku_state_installed);
				holder.message.setVisibility(View.VISIBLE);
				break;
			case 4:
				holder.install.setCompoundDrawablesWithIntrinsicBounds(null,
						res.getDrawable(R.drawable.china_baoku_button_install),
						null, null);
				holder.install.setText(R.string.china_baoku_state_uninstall);
				holder.install.setEnabled(false);
				holder.message.setVisibility(View.VISIBLE);
				holder.message
						.setText(R.string.china_baoku_message_info_stopping);
				break;
			}

			// Checked after the switch so that the update label overrides whatever text the state
			// set.
			if (baoku.isCanUpdate()) {
				holder.install.setText(R.string.china_baoku_state_update);
			}

			mIconLoader.loadAppIcon(holder.icon, info.getIconUrl());

			return convertView;
		}

		@Override
		public void onClick(View view) {
			final Object tag = view.getTag();
			if (tag == null) {
				return;
			}

			// The tag is always the Integer position set in getView.
			final int position = (Integer) tag;
			final BaoKuItemInfo info = getItem(position);
			onClickButton(info);
			MobclickAgent.onEvent(getActivity(), "灵机宝库",
					info.getAppInfo().getPluginName());
		}

        class ViewHolder {
			ImageView icon;
			TextView title;
			TextView message;
			Button install;

			ProgressBar progressBar;
			TextView progressText;
			View progressLayout;

			TextView progressWait;
		}
	}

	private void onClickButton(BaoKuItemInfo info) {
		// Posted to the main handler so that requestAction runs from handleMessage.
		mMainThreadHandler.obtainMessage(MESSAGE_REQUEST_ACTION, info)
				.sendToTarget();
	}

	/**
	 * 在后台线程加载宝库列表，完成后通知主线程
	 */
	private class BaoKuXmlHandlerThread extends HandlerThread implements
			Handler.Callback {
		/**
		 * Created on the first requestLoader and bound to this thread's looper, so handleMessage
		 * below runs on the loader thread.
		 */
		private Handler mLoaderThreadHandler;

		public BaoKuXmlHandlerThread() {
			super("BaoKuXmlHandlerThread");
		}

		public void requestLoader() {
			if (mLoaderThreadHandler == null) {
				mLoaderThreadHandler = new Handler(getLooper(), this);
			}
			// Each call queues one page fetch; fetches run one at a time in queue order.
			mLoaderThreadHandler.sendEmptyMessage(0);
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Runs on the loader thread; a null page is passed on as a null obj so that the main
			// thread still finishes the query.
			List<AppInfo> applist = mBaoKuData.nextData();
			List<BaoKuItemInfo> lklist = null;
			if (applist != null) {
				Iterator<AppInfo> iterator = applist.iterator();
				lklist = new ArrayList<BaoKuItemInfo>();

				while (iterator.hasNext()) {
					lklist.add(new BaoKuItemInfo(iterator.next()));
				}

				// Download state is set up here on the loader thread, before the list reaches the
				// main thread.
				mBaoKuInfoController.setupDownloadBaokuItem(lklist);

			}

			mMainThreadHandler.obtainMessage(MESSAGE_LOADED, lklist)
					.sendToTarget();
			return true;
		}
	}

	@Override
	public void update() {
		try {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			L.e(TAG, "", e);
		}
	}

	/**
	 * Starts this screen; if the launch fails, the stack trace is printed and the caller
	 * continues.
	 */
	public static void goBaoKu(Context c) {
		try {
			Intent intent = new Intent(c, MyGmBaokuActivity.class);
			c.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
