/*
 * Message handler that keeps the inherited in-app URL opening and adds a log line, while openBaoku
 * only logs and skips the inherited behaviour.
 */
package oms.mmc.clean.base;

import android.content.Context;
import android.util.Log;

import com.velviria.core.action.messagehandle.MessageHandlerImpl;

public class PushHandle extends MessageHandlerImpl
{

	@Override
	public void openInnerUrl(Context context, String url) {
        super.openInnerUrl(context, url);
		Log.i("Tag", "打开内置浏览器");
	}

    @Override
    public void openBaoku(Context context, String content) {
        Log.i("Tag", "打开宝库");
    }
}
