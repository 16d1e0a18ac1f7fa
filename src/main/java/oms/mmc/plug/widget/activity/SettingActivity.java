/*
 * Settings screen that reuses the main layout. It shows the settings dialog when the intent extra
 * asks for it; otherwise it runs the same ShuLi install check as the home screen. That check also
 * repeats on every resume.
 */
package oms.mmc.plug.widget.activity;

import android.content.Intent;
import android.os.Bundle;

import oms.mmc.plug.widget.data.CommonData;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.ui.dialog.AlcDialog;
import oms.mmc.plug.widget.ui.dialog.AlcInstallDialog;
import oms.mmc.plug.widget.util.LaunchHelper;

/**
 * 显示设置页面
 */
public class SettingActivity extends AlcBaseAcitity {
	AlcInstallDialog mAlcInstallDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main) ;  
		
		String tag = getIntent().getStringExtra(CommonData.Action.ACIION_OPEN_SETTING);
		final AlcDialog dialog = new AlcDialog(this);
		if("open".equals(tag)) {
			dialog.show();
		} else {
			// Runs only when the dialog was not requested. onResume runs the check again
			// afterwards, and the isShowing test there keeps the install dialog from being shown
			// twice.
			showDialog();
		}
	}
 
	
	 @Override
    protected void onResume() {
        super.onResume();
        showDialog();
        if(mAlcInstallDialog != null && mAlcInstallDialog.isShowing()) {

        }
    }
	 
	 /**
	  * Same rule as the home screen: while getShuLiIntent is null it returns true and shows the
	  * install dialog; once an intent exists it returns false and dismisses the dialog.
	  */
	 public boolean showDialog() {
		 
		 Intent intent = LaunchHelper.getShuLiIntent(this);
        boolean result;
	        if(intent == null) {
	        	if(mAlcInstallDialog == null) {
	        		mAlcInstallDialog = new AlcInstallDialog(this);
	        	}
				
				 if(!mAlcInstallDialog.isShowing()) {
			        	try {  
			        		mAlcInstallDialog.show();  
			            }catch(Exception e) {  
			                ;  
			            }  
	           }
	            result = true;
		     
	        } else {
	        	if(mAlcInstallDialog != null && mAlcInstallDialog.isShowing()) {
	        		mAlcInstallDialog.dismiss();
				} 
	        	result = false;
	        }
		return result;
		
	}
}
