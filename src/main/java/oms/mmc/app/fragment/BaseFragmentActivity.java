/*
 * FragmentActivity base that adds a self accessor and a one-call way to swap the fragment in a
 * container.
 */
package oms.mmc.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * 所有 FragmentActivity 的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	public FragmentActivity getActivity() {
		return this;
	}

	/**
	 * 把 fragment 放进 containerId 的容器；backStackStateName 不为 null 时加入返回栈。
	 */
	public void replaceFragment(int containerId, Fragment fragment, int transition, String backStackStateName) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace removes every fragment already in that container before adding the new one.
		transaction.replace(containerId, fragment);
		transaction.setTransition(transition);
		if (backStackStateName != null) {
			transaction.addToBackStack(backStackStateName);
		}
		// commit only schedules the transaction, and it throws IllegalStateException if called
		// after the activity state is saved.
		transaction.commit();
	}
}
