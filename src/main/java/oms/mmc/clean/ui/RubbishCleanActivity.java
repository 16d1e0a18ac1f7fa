/*
 * Home screen that shows how full storage is as a wave chart with free and total sizes, and on the
 * clean button empties the app's own cache folders, refreshes the chart and opens a result screen
 * with the freed size. At creation it also installs the drawer fragment and starts the
 * notification service; the wave animates only while the screen is resumed.
 */
package oms.mmc.clean.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.io.File;

import oms.mmc.clean.R;
import oms.mmc.clean.fragment.NavigationDrawerFragment;
import oms.mmc.clean.model.SDCardInfo;
import oms.mmc.clean.model.StorageSize;
import oms.mmc.clean.service.NotificationService;
import oms.mmc.clean.views.WaterWaveView;

/**
 * 首页：存储空间的水波图与一键清理；侧边栏为 NavigationDrawerFragment。
 */
public class RubbishCleanActivity extends MyBaseMMCActivity {

	private WaterWaveView mWaveView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rubbish_clean);
		mWaveView = (WaterWaveView) findViewById(R.id.clean_wave);
		findViewById(R.id.clean_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clean();
			}
		});
		// A null back stack name means the back key does not undo adding the drawer.
		replaceFragment(R.id.clean_drawer, new NavigationDrawerFragment(), FragmentTransaction.TRANSIT_NONE, null);
		showStorage();
		startService(new Intent(this, NotificationService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWaveView.startWave();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWaveView.stopWave();
	}

	private void showStorage() {
		SDCardInfo info = getStorageInfo();
		// Used fraction from 0 to 1; with 64 GB total and 16 GB free it is 0.75, and a zero total
		// gives 0 instead of dividing by zero.
		double used = info.total == 0 ? 0 : (double) (info.total - info.free) / info.total;
		mWaveView.setText(used, getString(R.string.clean_storage_free), format(getStorageSize(info.free)),
				getString(R.string.clean_storage_total, format(getStorageSize(info.total))));
	}

	/** 删除本应用的缓存文件，再打开清理结果页 */
	private void clean() {
		// Both cache folders are emptied; getExternalCacheDir may return null, which delete counts
		// as zero bytes.
		long freed = delete(getCacheDir()) + delete(getExternalCacheDir());
		showStorage();
		Intent intent = new Intent(this, CleanSuccessActivity.class);
		// The freed size is formatted here and sent as finished text under the clean_info key.
		intent.putExtra("clean_info", getString(R.string.clean_result, format(getStorageSize(freed))));
		startActivity(intent);
	}

	/** 删除目录里的所有内容（不删目录本身），返回删除的字节数 */
	private static long delete(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Sizes are summed before deleting; a folder adds only the total of its contents
				// and is emptied before its own delete, because delete fails on a non-empty
				// folder.
				size += file.isDirectory() ? delete(file) : file.length();
				file.delete();
			}
		}
		return size;
	}

	/** 外部存储（没有时为内部存储）的总容量与可用容量 */
	public static SDCardInfo getStorageInfo() {
		File path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		SDCardInfo info = new SDCardInfo();
		// Casting to long before multiplying keeps block count times block size from overflowing
		// int on large storage.
		info.total = (long) stat.getBlockCount() * stat.getBlockSize();
		info.free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		return info;
	}

	/** 换算为 B、KB、MB、GB 中最合适的单位 */
	public static StorageSize getStorageSize(long bytes) {
		StorageSize size = new StorageSize();
		String[] units = { "B", "KB", "MB", "GB" };
		float value = bytes;
		int unit = 0;
		// Divides by 1024 until the value is below 1024 or the unit is GB; 1,572,864 bytes becomes
		// 1.5 MB, and anything past 1024 GB stays in GB.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		size.value = value;
		size.suffix = units[unit];
		return size;
	}

	private static String format(StorageSize size) {
		// One decimal with no space, as in 1.5MB; it uses the default locale, so the decimal mark
		// may be a comma.
		return String.format("%.1f%s", size.value, size.suffix);
	}
}
