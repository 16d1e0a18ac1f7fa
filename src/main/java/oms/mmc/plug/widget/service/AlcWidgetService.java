/*
 * Gives the collection widget a new AlcWidgetFactory, built from the application context and the
 * requesting intent, on every factory request.
 */
package oms.mmc.plug.widget.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.velviria.core.log.LG;

import oms.mmc.plug.widget.factory.AlcWidgetFactory;

public class AlcWidgetService extends RemoteViewsService{

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		LG.i("[wdt factory] onGetViewFactory");
		return  new AlcWidgetFactory(getApplicationContext(), intent);
	}
}
