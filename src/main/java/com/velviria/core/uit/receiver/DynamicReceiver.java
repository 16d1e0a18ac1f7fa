package com.velviria.core.uit.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.velviria.core.log.LG;
import com.velviria.core.uit.Debug;
import com.velviria.core.uit.service.UITService;

public class DynamicReceiver extends BaseUITReceiver {

	private static final String[] ACTIONS = {  
	    Intent.ACTION_TIME_TICK,
	    Intent.ACTION_SCREEN_ON
	}; 
	
    @Override  
    public void onReceive (Context context, Intent intent) {
    	String action = intent.getAction();

    	if (!TextUtils.isEmpty(action)) {
    		boolean isInactions = false;
			for (String ac : ACTIONS) {
				if (ac.equalsIgnoreCase(action)) {
					isInactions = true;
					break;
				}
			}
    		if (isInactions) {
        		long now = System.currentTimeMillis();
        		long last = getLast(context);
        		if (last == 0 || now - last >= 100) {
        			if(Debug.DEBUG) LG.d("[UIT] DynamicReceiver receive action=>> " + action);
        			broadcastUpdate(context, action);
        		}
        		recordLast(context, now);
    		}
    	} else {
    		super.onReceive(context, intent);
    	}
    }

	@Override
	protected void broadcastUpdate(final Context context, String sourceAction) {
		UITService.update(context);
	}

	private void recordLast(Context context, long timeInMillis) {
		getSharedPreferences(context).edit().putLong("last_times", timeInMillis).apply();
	}
	
	private long getLast(Context context) {
		return getSharedPreferences(context).getLong("last_times", 0);
	}
	
	private SharedPreferences getSharedPreferences(Context context) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return context.getSharedPreferences("mmc_uit", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		
		return context.getSharedPreferences("mmc_uit", Context.MODE_PRIVATE);
	}
}
