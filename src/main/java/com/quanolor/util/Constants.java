/*
 * Shared string constants: the log tag used across these classes, a payment app id, the URL of an
 * ad display endpoint, and app and placement ids for three ad networks covering banner,
 * interstitial, splash and reward video slots.
 */
package com.quanolor.util;

public class Constants {
	
	public static final String LOG_TAG = "demoapp";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信支付AppId


	/**
	 * Absolute URL with its own host and port; HttpUtil prepends its own base URL to every path,
	 * so this value is not used through it.
	 */
	public static final String npAdDisplayURL = "http://www.appserver.example:8180/appPay/npAdDisplay";

	// 广点通
	public static final String gdtAppId="YOUR_GDT_APP_ID"; // 广点通AppId
	public static final String gdtBnId="YOUR_GDT_BANNER_ID"; // Banner广告位ID

	public static final String gdtInterstitialId="YOUR_GDT_INTERSTITIAL_ID"; // Interstitial广告位ID

	public static final String gdtSplashId="YOUR_GDT_SPLASH_ID"; // Splash广告位ID




	// 穿山甲
	public static final String ttAppId="YOUR_TT_APP_ID"; // 穿山甲VideoAppId
	public static final String ttRewardVideoId="YOUR_TT_REWARD_VIDEO_ID"; // 穿山甲RewardVideo广告位ID



	// 思亿欧
	public static final String sspAppId="YOUR_SSP_APP_ID"; // 思亿欧VideoAppId
	public static final String sspBnId="YOUR_SSP_BANNER_ID"; // 思亿欧Banner广告位ID


}
