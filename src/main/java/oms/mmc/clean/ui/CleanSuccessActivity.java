/*
 * Shows the result of a clean, passed in the clean_info extra, plus a list of apps to download.
 * onCreate sets up the views and starts a background thread that fetches the app list; the thread
 * posts the list to the main-thread handler, which fills a ListView with the first two apps and a
 * GridView with the rest. The ListView's height is then set to fit all its rows. Each app's button
 * opens its Google Play page and logs an analytics event.
 */
package oms.mmc.clean.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import oms.mmc.clean.R;
import oms.mmc.clean.base.BaseApplication;
import oms.mmc.clean.base.BaseSwipeBackActivity;
import oms.mmc.fortunetelling.gm.treasury.baoku.AppInfo;
import oms.mmc.fortunetelling.gm.treasury.baoku.BaoKuData;
import oms.mmc.fortunetelling.gm.treasury.baoku.ThumbnailLoader;
import oms.mmc.util.MMCUtil;

/**
 * 清理成功后跳出的页面
 */
public class CleanSuccessActivity extends BaseSwipeBackActivity {
    private TextView cleanInfo;
    private ListView appLv;
    private GridView appGv;
    private BaoKuAdapter baokuAdapter;
    ThumbnailLoader thumbnailLoader;

    List<AppInfo> info;
    /**
     * Message code the loader thread uses to hand its result to the handler.
     */
    int DOWN_SUCCESS = 1;

    /**
     * Created on the main thread, so handleMessage runs there and may touch views; the loaded list
     * arrives in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOWN_SUCCESS) {
                 info = (List<AppInfo>) msg.obj;

                baokuAdapter = new BaoKuAdapter(CleanSuccessActivity.this, info);
                appLv.setAdapter(baokuAdapter);
                // Must run after setAdapter, because the height is measured from the adapter's
                // rows.
                setListViewHeightBasedOnChildren(appLv);

                // The grid gets the same list but shows only what the ListView skips, starting at
                // index 2.
                appGv.setAdapter(new GridViewAdpter(CleanSuccessActivity.this, info));
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(true);
        setContentView(R.layout.activity_clean_success);
        cleanInfo = (TextView) findViewById(R.id.clean_info);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle(R.string.clear_success_title);
        Intent intent = getIntent();
        // Text comes from the clean_info extra set by the caller.
        cleanInfo.setText(intent.getStringExtra("clean_info"));

        appLv = (ListView) findViewById(R.id.clean_success_lv);
        appGv = (GridView) findViewById(R.id.clean_success_gv);
        
        // Loading starts before thumbnailLoader is assigned below; the result comes back through
        // the main-thread queue and cannot be handled until onCreate returns, so adapters calling
        // loadAppIcon find the loader set.
        initDatas();

        thumbnailLoader = new ThumbnailLoader(R.drawable.sysclear_short_cut_center);
    }

    @Override
    public void onResume() {
        ((BaseApplication) getApplication()).showFullScreenAds();
        super.onResume();
    }
    
    private void initDatas() {
        // Fetching runs off the main thread; only the handler touches views.
        new Thread() {
            public void run() {
                // The result is passed on unchanged; both adapters report zero items for a null
                // list.
                BaoKuData baoKuData = new BaoKuData("1");
                List<AppInfo> appInfos = baoKuData.nextData();
                Message msg = new Message();
                msg.what = DOWN_SUCCESS;
                msg.obj = appInfos;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // The up arrow enabled in onCreate closes this screen; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * 动态设置listview的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        // Does nothing when there is no list or no adapter.
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Sums each row's measured height, then adds one divider per gap between rows. Example:
        // two rows of 120 px with a 2 px divider give 120 + 120 + 2 × 1 = 242 px.
        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

            // Builds a fresh row per position, with no recycled view, through the same getView the
            // list uses, so the measured rows match the drawn ones.
            View listItem = listAdapter.getView(i, null, listView);

            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度

        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

    /**
     * Binds the first two apps as rows with icon, name, intro text and a download button.
     */
    private class BaoKuAdapter extends BaseAdapter {

        LayoutInflater inflater;

        List<AppInfo> mList;

        public BaoKuAdapter(Context context, List<AppInfo> list) {

            inflater = LayoutInflater.from(context);
            mList = list;

        }

        @Override
        public int getCount() {
            // Shows positions 0 and 1, or fewer when the list is shorter or failed to load.
            return mList == null ? 0 : Math.min(2, mList.size());
        }

        @Override
        public AppInfo getItem(int position) {
            // Positions map straight to list indices 0 and 1.
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AppInfo info = mList.get(position);
            ViewHolder holder = null;
            String message;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.clean_success_listview, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.lv_item_image);
                holder.title = (TextView) convertView.findViewById(R.id.lv_item_title);
                holder.message = (TextView) convertView.findViewById(R.id.lv_item_content);
                holder.downloadBtn = (Button) convertView.findViewById(R.id.lv_item_btn_download);

                // The holder is stored on the row so a recycled row skips the findViewById calls.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(info.getPluginName());
            message = info.getIntroduction1();

            holder.message.setText(message);

            // A new listener is set on every bind so a recycled row's button targets the app it
            // now shows, not the one it first held.
            holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入Google Play
                    MMCUtil.goGooglePlay(CleanSuccessActivity.this, info.getPackageName());

                    MobclickAgent.onEvent(getActivity(), "清理完成页面", info.getPluginName());
                }
            });
            // Loads the icon from the app's URL with the loader created in onCreate with
            // R.drawable.sysclear_short_cut_center.
            thumbnailLoader.loadAppIcon(holder.icon, info.getIconUrl());
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView title;
            TextView message;
            Button downloadBtn;
        }

    }

    /**
     * Binds the apps after the first two: grid position p shows list index p + 2. Example: with
     * five apps the list shows 0 and 1, and the grid has three cells showing 2, 3 and 4.
     */
    private class GridViewAdpter extends BaseAdapter {

        LayoutInflater inflater;

        List<AppInfo> mList;

        public GridViewAdpter(Context context, List<AppInfo> list) {

            inflater = LayoutInflater.from(context);
            mList = list;

        }

        @Override
        public int getCount() {
            // Never negative: with one or two apps the grid is empty.
            return mList == null ? 0 : Math.max(0, mList.size() - 2);
        }

        @Override
        public AppInfo getItem(int position) {
            return mList.get(position + 2);
        }

        @Override
        public long getItemId(int position) {
            return position + 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AppInfo info = mList.get(position+2);

            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.clean_success_gridview, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.gv_item_image);
                holder.title = (TextView) convertView.findViewById(R.id.gv_item_title);
                holder.downloadBtn = (Button) convertView.findViewById(R.id.gv_item_btn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // As in the list rows, the listener is replaced on each bind to follow the app now
            // shown.
            holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入Google Play
                    MMCUtil.goGooglePlay(CleanSuccessActivity.this, info.getPackageName());

                    MobclickAgent.onEvent(getActivity(), "清理完成页面", info.getPluginName());
                }
            });

            holder.title.setText(info.getPluginName());
            thumbnailLoader.loadAppIcon(holder.icon, info.getIconUrl());

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView title;
            Button downloadBtn;
        }

    }

}
