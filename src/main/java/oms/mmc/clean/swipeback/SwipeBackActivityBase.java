/*
 * Contract for activities that can be closed by swiping, through a SwipeBackLayout.
 */
package oms.mmc.clean.swipeback;

public interface SwipeBackActivityBase {
	public abstract SwipeBackLayout getSwipeBackLayout();
	public abstract void setSwipeBackEnable(boolean enable);
	public abstract void scrollToFinishActivity();
}
