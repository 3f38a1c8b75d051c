package com.quanolor.android;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.quanolor.util.AdUtil;
import com.quanolor.util.NetUtil;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

/**
 * Holds one banner for the whole process in static fields; only one of the two ad views is ever
 * created per add, and isAdd blocks a second add until removeBannerView or destroyBannerView runs.
 */
public class BBTBannerView {
	private static int bannerWidth = 0;
	private static BannerView gdtBannerAdView = null;
	private static AdView bdBannerAdView = null;
	private static LinearLayout adView = null;
	private static boolean isAdd = false;

	// Banner width is the shorter side of the display, computed once.
	public static int getBannerWidth(Activity activity){
		// Zero means not yet measured, so the cached value is reused on later calls even if the
		// display rotates.
		if(bannerWidth == 0){
			 WindowManager manage = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		     int width=manage.getDefaultDisplay().getWidth();
		     int height=manage.getDefaultDisplay().getHeight();
		     bannerWidth = width <= height?width:height;
		}
		return bannerWidth;
	}

	public static void addBannerView(Activity activity, FrameLayout mainLayout) {
		// Skips when a banner is already shown, ads are turned off, or there is no network; isAdd
		// stays false then, so a later call can retry.
		if(isAdd || (!AdUtil.isDisplayAd()) || (!NetUtil.isNetActive())) return;
		adView = new LinearLayout(activity);
		if(!AdUtil.isShowBaidu()){			
			bannerWidth = getBannerWidth(activity);
			// The GDT banner is given the shorter display side as its width so it fits in portrait
			// and landscape alike.
			gdtBannerAdView = new BannerView(activity, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
			// Asks the view to refresh its ad every 30 seconds.
			gdtBannerAdView.setRefresh(30);
			gdtBannerAdView.loadAD();			
			adView.addView(gdtBannerAdView);			
			FrameLayout.LayoutParams bannerparams = new FrameLayout.LayoutParams(bannerWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			mainLayout.addView(adView, bannerparams);
		}else{
			bdBannerAdView = new AdView(activity, "YOUR_BAIDU_AD_PLACE_ID");
			adView.addView(bdBannerAdView);
			FrameLayout.LayoutParams bannerparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			mainLayout.addView(adView, bannerparams);
		}		
		isAdd = true;
	}

	public static void removeBannerView(Context context, FrameLayout mainLayout) {
		// Each ad view is destroyed before being detached, then nulled so a second call does
		// nothing.
		if (gdtBannerAdView != null) {
			gdtBannerAdView.destroy();
			if(adView != null) adView.removeView(gdtBannerAdView);
			gdtBannerAdView = null;
		}
		
		if (bdBannerAdView != null) {
			bdBannerAdView.destroy();
			if(adView != null) adView.removeView(bdBannerAdView);
			bdBannerAdView = null;
		}

		if(adView != null){
			mainLayout.removeView(adView);
			adView = null;
		}
		isAdd = false;
	}

	/**
	 * Destroys the ad views and lets go of them with the Activity, so a new Activity can add a banner.
	 */
	public static void destroyBannerView(){
		if(gdtBannerAdView != null)
			gdtBannerAdView.destroy();
		if(bdBannerAdView != null)
			bdBannerAdView.destroy();
		gdtBannerAdView = null;
		bdBannerAdView = null;
		adView = null;
		isAdd = false;
	}
}
