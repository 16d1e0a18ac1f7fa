/*
 * Configures the inherited ad banner view by returning a fixed ad unit key and the smart banner
 * size, which the base view reads when it builds its ad.
 */
package oms.mmc.clean.views;

import com.google.android.gms.ads.AdSize;

import oms.mmc.adview.ads.AdmobView;

public class GmAdview extends AdmobView {
  
  @Override
    public String getAdmobKey() {
    	return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    }

  @Override
  public AdSize getAdmobAdSize() {
    return AdSize.SMART_BANNER;
  }
}
