/*
 * On any broadcast it shows a long toast of oms_mmc_netword_close_text and opens BaoKuActivity;
 * the new-task flag is needed because a receiver's context is not an activity.
 */
package oms.mmc.fortunetelling.gm.treasury.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import oms.mmc.fortunetelling.gm.treasury.BaoKuActivity;
import oms.mmc.fortunetelling.gm.treasury.R;

public class goGmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, R.string.oms_mmc_netword_close_text, Toast.LENGTH_LONG).show();
        Intent i = new Intent(context,
        		BaoKuActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
	}

}
