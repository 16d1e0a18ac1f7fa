package com.velviria.core.uit.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.velviria.core.log.LG;
import com.velviria.core.uit.Debug;
import com.velviria.core.uit.UITAction;

public class UITService extends IntentService implements UITAction {

    public UITService() {
        super(UITService.class.getSimpleName());
    }
    
    public static void update(Context context) {
    	if(Debug.DEBUG) LG.d("[UIT] UITService start update");
    	Intent intent = new Intent(UITAction.ACTION_UPDATE_IN_TIMES);
    	intent.setClass(context, UITService.class);
    	context.startService(intent);
    }

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent != null) {
			String action = intent.getAction();
			if(Debug.DEBUG) LG.d("[UIT] UITService received action=>> " + action);
			Context context = getBaseContext();
			Intent i = new Intent(ACTION_UPDATE_IN_TIMES);
			context.sendBroadcast(i);
		}
	}
	

}
