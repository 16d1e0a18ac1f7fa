/*
 * Part of the ad SDK stand-ins (no ad network is rebuilt): the plain "AD" box every stand-in ad shows.
 */
package stub.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBox {

	public static TextView create(Context context) {
		TextView box = new TextView(context);
		box.setText("AD");
		box.setGravity(Gravity.CENTER);
		box.setTextColor(Color.DKGRAY);
		box.setBackgroundColor(Color.LTGRAY);
		box.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
		return box;
	}
}
