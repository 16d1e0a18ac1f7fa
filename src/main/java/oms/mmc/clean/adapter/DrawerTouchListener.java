/*
 * Touch listener for one slot of a set of images driven by a handler. While a finger is down, it
 * clears the handler's pending work. A press released at the same point counts as a click: it
 * opens the store page for the package at this position and logs an analytics event. Two seconds
 * after release or cancel, the handler gets message 0 again.
 */
package oms.mmc.clean.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.MMCUtil;

class DrawerTouchListener implements View.OnTouchListener
{
    int startX, startY;
    private Handler mHandle;
    /**
     * position indexes this array, so it must be 0 or 1.
     */
    private String[] appPackages = new String[]{"oms.mmc.fortunetelling.gmpay.almanac2", "oms.mmc.fortunetelling_gm2"};
    private Context context;
    int position;

    public DrawerTouchListener(Context context, Handler mHandle, int position)
    {
        super();
        this.mHandle = mHandle;
        this.context = context;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();
                System.out.println("按下");
                // Clears every pending message and callback on the handler, so its timed work
                // stops while the finger is down.
                mHandle.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_UP://点击完毕一定要重置时钟
                //放手的时候在当前的位置
                int newX = (int) event.getX();
                int newY = (int) event.getY();

                // A click needs exactly matching integer coordinates. For example, down at (10.7,
                // 20.2) and up at (10.3, 20.9) both truncate to (10, 20) and count, while any move
                // of a whole pixel does not.
                if (newX == startX && newY == startY)
                {
                    //do click event
                    MMCUtil.goGooglePlay(context, appPackages[position]);

                    if (position == 0)
                    {
                        MobclickAgent.onEvent(context, "侧边栏", "轮播图片--顺历");
                    } else
                    {
                        MobclickAgent.onEvent(context, "侧边栏", "轮播图片--灵机");
                    }
                }
                System.out.println("抬起" + appPackages[position]);
                // Message 0 is posted after 2000 ms on both release and cancel, which restarts
                // what ACTION_DOWN cleared.
                mHandle.sendEmptyMessageDelayed(0, 2000);
                break;
            case MotionEvent.ACTION_CANCEL:
                System.out.println("事件取消");
                mHandle.sendEmptyMessageDelayed(0, 2000);
                break;
        }
        // Returns true for every action, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
