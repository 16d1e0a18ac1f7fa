/*
 * Picks the app to advertise in the next local notification. Each start runs a background thread.
 * When no bitmap is cached for the currently stored icon URL, it fetches a list from BaoKuData,
 * caches up to eight entries in ACache slots 0 to 7 for seven days and starts their icon loads.
 * Then, or directly when the icon is cached, it scans slots from the saved position and stores the
 * first app that is not installed into the "settings" preferences, after which the service stops
 * itself.
 */
package oms.mmc.fortunetelling.gm.treasury.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oms.mmc.fortunetelling.gm.treasury.R;
import oms.mmc.fortunetelling.gm.treasury.aCache.ACache;
import oms.mmc.fortunetelling.gm.treasury.baoku.AppInfo;
import oms.mmc.fortunetelling.gm.treasury.baoku.BaoKuData;
import oms.mmc.fortunetelling.gm.treasury.baoku.BaoKuItemInfo;
import oms.mmc.fortunetelling.gm.treasury.baoku.FileUtil;
import oms.mmc.fortunetelling.gm.treasury.baoku.ThumbnailLoader;
import oms.mmc.util.L;

/**
 * 下载APP信息
 */

public class DownBaokuInfoService extends Service {
	private BaoKuData mBaoKuData;
	//缓存保酷数据
	private ACache aCache;
	private ThumbnailLoader thumbnailLoader;
	private Thread thread;
	//存储推送所用的应用信息
	private SharedPreferences sp;
	//SharedPreferences 修改
	private SharedPreferences.Editor editor;
	/**
	 * Rotation index copied from the preference "position" in onStart; the slot scan begins here.
	 */
	private int cishu;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
		editor = sp.edit();
		aCache = ACache.get(getApplicationContext());
		thumbnailLoader = new ThumbnailLoader(
				R.drawable.shortcut_icon);

		mBaoKuData = new BaoKuData("1");
		// The platform calls onStart after onCreate for each start request, so a first start
		// launches this thread and then onStart's thread as well.
		thread = new Thread(runnable);
		thread.start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
		aCache = ACache.get(getApplicationContext());
		cishu = sp.getInt("position", 0);
 //判断是 下载线程不为null
	mBaoKuData = new BaoKuData("1");
	if(thread!=null){
		thread = null;
	}
	thread = new Thread(runnable);
	thread.start();
	}

	
	//保酷数据
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			 
			List<AppInfo> appInfolist;
			List<BaoKuItemInfo> infolist = null;
			/**
			 * 缓存中是否已有当前推送应用的图片
			 */
			
			 if(!BaokuCache()){
			 	appInfolist = mBaoKuData.nextData();
				if(appInfolist!=null){
					
					/**
					 * 数据被存到 appinfo里 infolist 是每次下载出来的数据
					 */
					Iterator<AppInfo> i = appInfolist.iterator();
					infolist = new ArrayList<BaoKuItemInfo>();
					
					while (i.hasNext()) {
						infolist.add(new BaoKuItemInfo(i.next()));
					}
				}
				
				// SaveBaoku returns false only for a null list, that is when nextData returned
				// null; then no app is selected on this pass.
				if (SaveBaoku(infolist)) {
	                   // 获取缓存数据
					CheckBaokuDownInfo();
                }
			}
			 else{
				 CheckBaokuDownInfo();
			 }
			// Stops the service once this pass ends.
			stopSelf();
		}
	};
	private void CheckBaokuDownInfo() {
		
			// Scans from the saved position up to slot 7 and stops at the first app that gets
			// stored; for example position 5 tries only slots 5, 6 and 7, and if none qualifies
			// the previous choice stays in the preferences.
			for(int i = cishu;i<8;i++){
				AppInfo appInfo = getBaokuCache(i);
                if(getBaokuInfoDown(appInfo)){
                         break;
                }
                 if(i>8){
                	 sp.edit().putInt("position", 0).commit();
                 }
			}
	}
	/**
	 * True only when the slot holds an app whose package is not installed; then its download URL,
	 * package, title, description and icon URL replace the previous choice in one commit.
	 */
	private boolean getBaokuInfoDown(AppInfo baoKuInfo) {
		
		if(baoKuInfo!=null){
			if(!FileUtil.isAvilible(getApplicationContext(), baoKuInfo.getPackageName())){
				String url = BaoKuData.getRequestAppDownloadUrl(baoKuInfo.getId());
				
				String pkg = baoKuInfo.getPackageName();
				String title = baoKuInfo.getPluginName();
				editor.putString("url", url);
				editor.putString("taskname", pkg);
				editor.putString("title", title);
				editor.putString("des", baoKuInfo.getIntroduction1());
				editor.putString("iconurl", baoKuInfo.getIconUrl());
				editor.commit();
				L.i("infolist","");
				return true;
			}
		}
		return false;
		
	}
	/** 从缓存中获取数据 */
	private AppInfo getBaokuCache(int i){
			
		
		// Always returns a new AppInfo; for an empty or expired slot its fields hold whatever
		// ACache returns for a missing key.
		AppInfo appInfo = new AppInfo();
		appInfo.setId(aCache.getAsString(""+i));
		appInfo.setPluginName(aCache.getAsString("p_pluginName"+i));
		appInfo.setIntroduceLink(aCache.getAsString("p_introduceLink"+i));
		appInfo.setIconUrl(aCache.getAsString("p_iconUrl"+i));
		appInfo.setVersionName(aCache.getAsString("p_versionName"+i));
		appInfo.setPackageName(aCache.getAsString("p_packageName"+i));
		appInfo.setPackageUrl(aCache.getAsString("p_packageUrl"+i));
		appInfo.setIntroduction1(aCache.getAsString("des"+i));
		return appInfo;
	}
	/**检测 缓存中是否存在图片资源*/
	private boolean BaokuCache(){
		boolean flag = false;
		String iconurl = sp.getString("iconurl", "");
		Bitmap bitmap = aCache.getAsBitmap("icon"+iconurl);
		if(bitmap!=null){
			flag = true;
		}
		return flag;
	}
	/** 保存保酷数据 */
	private boolean SaveBaoku(List<BaoKuItemInfo> infoList) {
		boolean flag = false;
		
		if (infoList == null) {

		} else {
			// 缓存一周，604800秒 = 7天
			final int cacheday = 60 * 60 * 24 * 7;
			// The slot index follows the list position and stops after eight, so an installed app
			// leaves its slot unwritten and an entry from an earlier save can remain there.
			for(int i =0;i<8 && i<infoList.size();i++){
			BaoKuItemInfo baoKuItemInfo = infoList.get(i);
			if (!FileUtil.isAvilible(getApplicationContext(), baoKuItemInfo.getAppInfo()
					.getPackageName())) {
				aCache.put(""+i, baoKuItemInfo.getAppInfo().getId(),cacheday);
				aCache.put("p_pluginName"+i, baoKuItemInfo.getAppInfo().getPluginName(),cacheday);
				aCache.put("p_introduceLink"+i, baoKuItemInfo.getAppInfo().getIntroduceLink(),cacheday);
				aCache.put("p_iconUrl"+i, baoKuItemInfo.getAppInfo().getIconUrl(),cacheday);
				aCache.put("p_versionName"+i, baoKuItemInfo.getAppInfo().getVersionName(),cacheday);
				aCache.put("p_packageName"+i, baoKuItemInfo.getAppInfo().getPackageName(),cacheday);
				aCache.put("p_packageUrl"+i, baoKuItemInfo.getAppInfo().getPackageUrl(),cacheday);
				aCache.put("des" + i, baoKuItemInfo.getAppInfo().getIntroduction1(), cacheday);
				thumbnailLoader.loadAppIcon(baoKuItemInfo.getAppInfo().getIconUrl(),getApplicationContext());
				
			}
			}
			aCache.put("p_introduction1", "finsh");
			flag = true;
			
		}
		return flag;
	}

}
