/*
 * Hosts the Gideros engine in a full-screen GL surface and exposes Android services to Lua scripts
 * through JVBridge. onCreate sets up the analytics and ad SDKs, starts an InitTask, builds the
 * frame layout, hands the surface to GiderosApplication, and registers named callbacks that Lua
 * invokes. Callbacks that answer a query fill a JVBridgeParams result at once; the others return
 * null, and most of them post their work to the UI thread. Results flow back to Lua through
 * callLua: when a reward video closes, and in onResume for payment and share outcomes. Lifecycle,
 * touch and key events are forwarded to GiderosApplication, which is resumed once the activity is
 * both resumed and focused, and paused in onPause.
 */
package com.quanolor.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.BaiduManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.quanolor.android.player.GiderosApplication;
import com.quanolor.android.player.WeakActivityHolder;
import com.quanolor.android.plugins.jvbridge.JVBridge;
import com.quanolor.android.plugins.jvbridge.JVBridgeCallback;
import com.quanolor.android.plugins.jvbridge.JVBridgeParams;
import com.quanolor.task.InitTask;
import com.quanolor.util.AdUtil;
import com.quanolor.util.DeviceUtil;
import com.quanolor.util.NetUtil;
import com.quanolor.util.PackageUtil;
import com.quanolor.util.Util;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnTouchListener {
	/**
	 * Single bridge instance shared by every callback below; it is also the route back into Lua
	 * through callLua.
	 */
	final JVBridge jvbridge = JVBridge.getInstance();
	/**
	 * Class names handed to GiderosApplication.onCreate along with the GL view.
	 */
	private static String[] externalClasses = new String[] {
		"com.quanolor.android.plugins.jvbridge.JVBridge",
	};
    /**
     * Updated on every window focus change; onResume reads it so that it does not start the engine
     * before the window has focus.
     */
    private boolean mHasFocus = false;
    /**
     * True while the GL view and the engine are running. It lets onResume and
     * onWindowFocusChanged, which can both try to start them, do so only once, and lets onPause
     * stop them only once.
     */
    private boolean mPlaying = false;
    private GLSurfaceView mGLView;
    private InitTask initTask;
    private FrameLayout frameLayout;

	private TTAdNative mTTAdNative;
	private AdSlot rvAdSlot;
	/**
	 * Holds a loaded reward video that is ready to show. Null means none is loaded yet or the last
	 * one was already shown, and preLoadRewardVideoAd only makes a request while it is null.
	 */
	private TTRewardVideoAd mttRewardVideoAd;
    private InterstitialAD iad;

	static {
		// Native libraries are loaded when the class is initialised, so they are in place before
		// onCreate runs.
		System.loadLibrary("gvfs");
		System.loadLibrary("lua");
        System.loadLibrary("gideros");
        System.loadLibrary("luasocket");
		System.loadLibrary("lfs");
		System.loadLibrary("lsqlite3");
		System.loadLibrary("json");
		System.loadLibrary("bitop");
		System.loadLibrary("jvbridge");
	}

	/**
	 * Requests a reward video only when none is held, so repeated calls (one per vWatchIsReady
	 * poll, plus one after each verified reward) never replace an ad that is ready. On load it
	 * stores the ad and attaches the listener that reports back to Lua.
	 */
	private void preLoadRewardVideoAd() {
		if (mttRewardVideoAd == null) {
			mTTAdNative.loadRewardVideoAd(rvAdSlot, new TTAdNative.RewardVideoAdListener() {
				@Override
				public void onError(int code, String message) {
					Log.d("examplestudio", message);
				}

				@Override
				public void onRewardVideoCached() {
					Log.d("examplestudio", "rewardVideoAd video cached");
				}

				@Override
				public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
					Log.d("examplestudio", "rewardVideoAd loaded");
					// From here on vWatchIsReady answers true and vWatchRequest can show this ad.
					mttRewardVideoAd = ttRewardVideoAd;
					mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

						@Override
						public void onAdShow() {
							Log.d("examplestudio", "rewardVideoAd show");
						}

						@Override
						public void onAdVideoBarClick() {
							Log.d("examplestudio", "rewardVideoAd bar click");
						}

						@Override
						public void onAdClose() {
							Log.d("examplestudio", "rewardVideoAd close");
							JVBridgeParams params = new JVBridgeParams();
							// Lua hears of the close through an empty params object, and this call
							// is made whether or not the reward was verified.
							jvbridge.callLua("vWatchRespond", params);
						}

						@Override
						public void onVideoComplete() {
							Log.d("examplestudio", "rewardVideoAd complete");
						}

						@Override
						public void onVideoError() {
							Log.d("examplestudio", "rewardVideoAd error");
						}

						@Override
						public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
							Log.d("examplestudio", "verify:" + rewardVerify + " amount:" + rewardAmount +
											" name:" + rewardName);
                            // vWatchRequest cleared the field when it showed the ad, so the null
                            // check passes and the next ad is requested straight away.
                            preLoadRewardVideoAd();
						}
					});
				}
			});
		}
	}

    /**
     * Sets the listener again on each call, then loads. The ad is shown the moment it arrives
     * rather than kept for later, and a failure is only logged.
     */
    private void loadInteractionAd() {
        iad.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("examplestudio", String.format("LoadInterstitialAd Fail, error code: %d, " + "error msg: %s",
                    adError.getErrorCode(), adError.getErrorMsg()));
            }
            @Override
            public void onADReceive() {
                iad.show();
            }
        });
        iad.loadAD();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Analytics is set up first so that the onResume and onPause reports further down have
		// something to report to.
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        BaiduManager.init(this);
		AdView.setAppSid(this, "YOUR_BAIDU_APP_SID");

        // Started once per activity and closed in onDestroy.
        initTask = new InitTask();
        initTask.start();

        // The GL surface fills the frame layout; banner views are added to the same layout later,
        // above it.
        mGLView = new GiderosGLSurfaceView(this);

        frameLayout = new FrameLayout(this);
        frameLayout.addView(mGLView);
        setContentView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Every touch on the surface goes through onTouch below to the engine.
        mGLView.setOnTouchListener(this);

        WeakActivityHolder.set(this);
        GiderosApplication.onCreate(externalClasses, mGLView);

        // mTTAdNative must exist before preLoadRewardVideoAd runs further down, because that
        // method uses it without a check.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // Built once and reused for every reward-video request made by preLoadRewardVideoAd.
        rvAdSlot = new AdSlot.Builder()
            .setCodeId("YOUR_PANGLE_CODE_ID")
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1920, 1080)
            .setRewardName("金币")
            .setRewardAmount(3)
            .setUserID("user123")
            .setMediaExtra("media_extra")
            .setOrientation(2)
            .build();

        String adPlaceId = "YOUR_GDT_PLACEMENT_ID";
        // Created once; each loadInteractionAd call reuses this object.
        iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", adPlaceId);

		// The first request is made at startup, so an ad may already be loaded by the time Lua
		// asks whether one is ready.
		preLoadRewardVideoAd();

		JVBridgeCallback dmcsCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
				runOnUiThread(new Runnable() {
                    public void run() {
					}
				});

				return null;
			}
		};
                
		// The confirm dialog has to be built on the UI thread; runOnUiThread runs it at once if
		// already there and posts it otherwise.
		JVBridgeCallback appExitCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {

				runOnUiThread(new Runnable()
				{
					public void run()
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setMessage("您确认要退出应用吗？");
						builder.setTitle("提示");
                        
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // System.exit ends the process outright, so onStop and
                                    // onDestroy are not called.
                                    System.exit(0);
                                }
							});
                        
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
							});
                        
						builder.create().show();
					}
				});

				return null;
			}
		};

		// Returns this app's package name as a single string.
		JVBridgeCallback appIconCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
				final JVBridgeParams result = new JVBridgeParams();
				result.addString(MainActivity.this.getPackageName());
				return result;
			}
		};

		// Parameter 0 is a package name; it becomes a market details URI opened with ACTION_VIEW.
		JVBridgeCallback downloadCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
				String pkgname = params.getString(0);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + pkgname));
				startActivity(intent);
				return null;
			}
		};

		JVBridgeCallback displayMdCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							// The banner is added to frameLayout, the same parent as the GL view,
							// so it is drawn over the game.
							BBTBannerView.addBannerView(MainActivity.this, frameLayout);
                        }
                    });

				return null;
			}
		};

		JVBridgeCallback removeMdCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							// Removal works on the same frameLayout that displayMd added the
							// banner to.
							BBTBannerView.removeBannerView(MainActivity.this, frameLayout);
                        }
                    });

				return null;
			}
		};

		JVBridgeCallback displayMyCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
				return null;
			}
		};

		JVBridgeCallback removeMyCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

				return null;
			}
		};

		JVBridgeCallback showInterstitialAdCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							// An interstitial is requested only when AdUtil allows ads and the
							// network is up; otherwise nothing happens and Lua gets no reply.
							if (AdUtil.isDisplayAd() && NetUtil.isNetActive()) {
								loadInteractionAd();
							}
                        }
                    });
				return null;
			}
		};

		// Returns the non-system packages whose names contain either marker, each followed by a
		// semicolon. Two matches "a.examplestudio.x" and "b.examplebrand.y" give
		// "a.examplestudio.x;b.examplebrand.y;", and no match gives an empty string.
		JVBridgeCallback installAppsCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
				StringBuffer strbuf = new StringBuffer();
				PackageManager packageManager = MainActivity.this.getPackageManager();
				List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
				for (int i = 0; i < packageList.size(); i++) {
					PackageInfo pInfo = packageList.get(i);
					// The FLAG_SYSTEM mask leaves out preinstalled system apps even if their names
					// match.
					if ((ApplicationInfo.FLAG_SYSTEM & pInfo.applicationInfo.flags) == 0 && (pInfo.packageName.contains("examplestudio") || pInfo.packageName.contains("examplebrand"))) {
						strbuf.append(pInfo.packageName);
						strbuf.append(";");
					}
				}
				
                final JVBridgeParams result = new JVBridgeParams();
                result.addString(strbuf.toString());
                return result;
			}
		};

		// Returns one boolean, true when a package named exactly com.tencent.mm is installed.
		JVBridgeCallback isWechatInstallCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
				PackageManager packageManager = MainActivity.this.getPackageManager();
				List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
				boolean isInstall = false;
				for (int i = 0; i < packageList.size(); i++) {
					PackageInfo pInfo = packageList.get(i);
					if ("com.tencent.mm".equals(pInfo.packageName)) {
						isInstall = true;
					}
				}

                final JVBridgeParams result = new JVBridgeParams();
                result.addBoolean(isInstall);
                return result;
			}
		};

		JVBridgeCallback getDeviceIdCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {

				String deviceId = DeviceUtil.getDeviceId(MainActivity.this);

                final JVBridgeParams result = new JVBridgeParams();
                result.addString(deviceId);
                return result;
			}
		};

		JVBridgeCallback getChannelIdCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {

				String channelId = PackageUtil.getChannelId(MainActivity.this);

                final JVBridgeParams result = new JVBridgeParams();
                result.addString(channelId);
                return result;
			}
		};

		JVBridgeCallback getVersionNameCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {

				String versionName = PackageUtil.getVersionName(MainActivity.this);

                final JVBridgeParams result = new JVBridgeParams();
                result.addString(versionName);
                return result;
			}
		};

		// Parameter 0 is a JSON string whose seven string fields are copied into a WeChat PayReq.
		// If any key is missing, JSONException is caught and printed, no request is sent and Lua
		// gets no reply. The outcome arrives later through the payOrderResult extra that onResume
		// reads.
		JVBridgeCallback coinPayOrderCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(final JVBridgeParams params) {
				runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(params.getString(0));

                                PayReq request = new PayReq();
                                request.appId = json.getString("appId");
                                request.partnerId = json.getString("partnerId");
                                request.prepayId = json.getString("prepayId");
                                request.packageValue = json.getString("packageValue");
                                request.nonceStr = json.getString("nonceStr");
                                request.timeStamp = json.getString("timeStamp");
                                request.sign = json.getString("sign");

                                // The API object is created and registered with the app id on
                                // every call, before sendReq.
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(MainActivity.this, null);
                                // 将该app注册到微信
                                msgApi.registerApp("YOUR_WECHAT_APP_ID");

                                msgApi.sendReq(request);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
					});

				return null;
			}
		};

		// Shows the ad that is held, if any, then clears the field so the same ad is not shown
		// twice and the next preload can request a new one. If nothing is loaded it does nothing.
		JVBridgeCallback vWatchRequestCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
				runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mttRewardVideoAd != null) {
                                mttRewardVideoAd.showRewardVideoAd(MainActivity.this);
                                mttRewardVideoAd = null;
                            }
                        }
					});

				return null;
			}
		};

		// Answers from the current field at once, then posts a preload. A first poll returns false
		// and starts a load; once onRewardVideoAdLoad stores the ad, the next poll returns true.
		JVBridgeCallback vWatchIsReadyCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
				final JVBridgeParams result = new JVBridgeParams();
				if (mttRewardVideoAd != null) {
					Log.d("examplestudio", "rewardVideoAd true");
					result.addBoolean(true);
				} else {
					Log.d("examplestudio", "rewardVideoAd false");
					result.addBoolean(false);
				}

                // Posted after the answer has been built, so the answer reflects the state before
                // this request.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            preLoadRewardVideoAd();
                        }
                    });
				return result;
			}
		};

		JVBridgeCallback addUMCountEventCallback = new JVBridgeCallback() {
			@Override
			public JVBridgeParams run(JVBridgeParams params) {
				// Read before posting because the Runnable runs later and needs only the event id
				// string.
				final String eventId = params.getString(0);
				runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MobclickAgent.onEvent(MainActivity.this, eventId);
                        }
					});

				return null;
			}
		};

        // Parameter 0 is a path relative to the app's files directory. The image is shared to the
        // WeChat timeline with a thumbnail, and a missing file shows a toast and sends nothing.
        JVBridgeCallback wechatShareCallback = new JVBridgeCallback() {
            @Override
            public JVBridgeParams run(JVBridgeParams params) {
                final String imgPath = params.getString(0);
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(MainActivity.this, null);

                            msgApi.registerApp("YOUR_WECHAT_APP_ID");

                            String filePath = getFilesDir().getAbsolutePath() + File.separator + imgPath;
                            File file = new File(filePath);
                            if (!file.exists()) {
                                Toast.makeText(MainActivity.this, "分享异常，找不到分享的文件", Toast.LENGTH_LONG).show();
                                return ;
                            }
                            Bitmap bmp = BitmapFactory.decodeFile(filePath);
                            // The full image goes to Util with a byte budget of 500 * 1024 =
                            // 512000.
                            byte[] fileBytes = Util.bmpToByteArrayAutoQuality(bmp, 500 * 1024, false);

                            // 初始化一个WXImageObject对象，填充图片
                            WXImageObject imgObj = new WXImageObject(fileBytes);

                            // 用WXImageObject对象初始化一个WXMediaMessage对象
                            WXMediaMessage msg = new WXMediaMessage();
                            // The scaled thumbnail below, 150 by 150, gets a smaller budget of
                            // 32000 bytes.
                            msg.mediaObject = imgObj;
                            // 设置缩略图
                            Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                            // Must follow createScaledBitmap, because a recycled bitmap can no
                            // longer be read to make the thumbnail.
                            bmp.recycle();
                            msg.thumbData = Util.bmpToByteArrayAutoQuality(thumb, 32000, true);
                            // 构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds gives each share request its own
                            // transaction id.
                            req.transaction = "img" + System.currentTimeMillis();
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            //调用api接口，发送数据到微信
                            msgApi.sendReq(req);
                        }
					});

                return null;
            }
        };

		//都注册
        jvbridge.register("dmcs",dmcsCallback);
		// Each name string is the key Lua uses to reach the matching callback, so renaming one
		// here also means changing the Lua side.
		jvbridge.register("appexit",appExitCallback);
        jvbridge.register("appicon",appIconCallback);
		jvbridge.register("download",downloadCallback);
		jvbridge.register("displayMd",displayMdCallback);
		jvbridge.register("removeMd",removeMdCallback);
		jvbridge.register("displayMy",displayMyCallback);
		jvbridge.register("removeMy",removeMyCallback);
        jvbridge.register("installApps",installAppsCallback);
        jvbridge.register("isWechatInstall",isWechatInstallCallback);
        jvbridge.register("getDeviceId", getDeviceIdCallback);
        jvbridge.register("getChannelId", getChannelIdCallback);
        jvbridge.register("getVersionName",getVersionNameCallback);
        jvbridge.register("coinPayOrder", coinPayOrderCallback);
		jvbridge.register("vWatchRequest",vWatchRequestCallback);
		jvbridge.register("vWatchIsReady",vWatchIsReadyCallback);
		jvbridge.register("addUMCountEvent",addUMCountEventCallback);
        jvbridge.register("showInterstitialAD", showInterstitialAdCallback);
        jvbridge.register("wechatShare", wechatShareCallback);
    }
    @Override public void onStart() {
        super.onStart();
        // Forwarded after super, so the activity has started before the engine is told.
        GiderosApplication.getInstance().onStart();
    }
    @Override public void onRestart() {
        super.onRestart();
        GiderosApplication.getInstance().onRestart();
    }
    @Override public void onStop() {
        // The engine is told before super so it stops while the activity is still in its started
        // state.
        GiderosApplication.getInstance().onStop();
        super.onStop();
    }
    @Override public void onDestroy() {
        // The banner, the init task and the engine are torn down before super completes the
        // destruction.
        BBTBannerView.destroyBannerView();
        initTask.close();
        GiderosApplication.onDestroy();
        super.onDestroy();
    }
    @Override protected void onPause() {
        // Pauses only if running, so a pause that follows one that never resumed does not stop the
        // engine twice.
        if (mPlaying) {
            GiderosApplication.getInstance().onPause();
            mGLView.onPause();
            mPlaying = false;
        }
        super.onPause();
		// Reported after super, paired with MobclickAgent.onResume at the end of onResume.
		MobclickAgent.onPause(this);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume reads the extras of the newest intent, such
        // as a payment result delivered to this already running activity.
        setIntent(intent);
    }

    @Override protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        // ERR_OK maps to payOrderOK, ERR_USER_CANCEL to payOrderCancel and any other code to
        // payOrderFail. When no result is present, Lua gets payOrderOther instead.
        if (bundle != null && bundle.containsKey("payOrderResult")) {
            if (bundle.getInt("payOrderResult") == BaseResp.ErrCode.ERR_OK) {
                JVBridgeParams params = new JVBridgeParams();
                jvbridge.callLua("payOrderOK", params);
            } else if (bundle.getInt("payOrderResult") == BaseResp.ErrCode.ERR_USER_CANCEL) {
                JVBridgeParams params = new JVBridgeParams();
                jvbridge.callLua("payOrderCancel", params);
            } else {
                JVBridgeParams params = new JVBridgeParams();
                jvbridge.callLua("payOrderFail", params);
            }
            // Removing the extra means a later resume without a new intent takes the payOrderOther
            // branch instead of reporting the same result again.
            getIntent().removeExtra("payOrderResult");
        } else {
            JVBridgeParams params = new JVBridgeParams();
            jvbridge.callLua("payOrderOther", params);
        }

        JVBridgeParams params = new JVBridgeParams();
        // Sent on every resume, whether or not a share took place.
        jvbridge.callLua("wechatShareOk", params);

        // Starts the engine here only if the window already has focus; otherwise
        // onWindowFocusChanged starts it when focus arrives.
        if (mHasFocus && !mPlaying) {
            mGLView.onResume();
            GiderosApplication.getInstance().onResume();
            mPlaying = true;
        }

		MobclickAgent.onResume(this);
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        GiderosApplication h = GiderosApplication.getInstance();
        // The engine may not exist yet, so the call is skipped when getInstance returns null.
        if (h != null) h.onLowMemory();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GiderosApplication h = GiderosApplication.getInstance();
        // Forwards every activity result to the engine, which is left to match the request code
        // itself.
        h.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        //fullscreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus)
        {
            @SuppressWarnings("deprecation")
            int systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
        mHasFocus = hasFocus;
        // Covers the case where onResume ran before the window had focus and so did not start the
        // engine.
        if (mHasFocus && !mPlaying) {
            mGLView.onResume();
            GiderosApplication.getInstance().onResume();
            mPlaying = true;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Buffers reused on every touch event and indexed by pointer index; they hold up to 256
     * pointers at once.
     */
    final int[] id = new int[256];
    final int[] x = new int[256];
    final int[] y = new int[256];
    final float[] pressure = new float[256];

    /**
     * Copies every pointer into the shared buffers, then passes the lot to the engine along with
     * the index of the pointer that changed. A second finger coming down gives
     * ACTION_POINTER_DOWN, a count of 2 and an actionIndex of 1. It returns false only when the
     * engine does not exist yet; every other event is consumed, including actions that none of the
     * branches handle.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        GiderosApplication h = GiderosApplication.getInstance();
        if (h == null) return false;

        final int touchCnt = event.getPointerCount();

        for (int i = 0; i < touchCnt; ++i)
        {
            id[i] = event.getPointerId(i);
            x[i] = (int) event.getX(i);
            y[i] = (int) event.getY(i);
            pressure[i] = event.getPressure(i);
        }

        final int action = event.getActionMasked();
        boolean isPointerDownOrUp = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP;
        // ACTION_DOWN and ACTION_UP involve one pointer, so index 0 is used for them; only the
        // pointer-specific actions carry a real index.
        final int actionIndex = isPointerDownOrUp ? event.getActionIndex() : 0;


        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
            h.onTouchesBegin(touchCnt, id, x, y, pressure, actionIndex);
        else if (action == MotionEvent.ACTION_MOVE)
            h.onTouchesMove(touchCnt, id, x, y, pressure);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
            h.onTouchesEnd(touchCnt, id, x, y, pressure, actionIndex);
        else if (action == MotionEvent.ACTION_CANCEL)
            h.onTouchesCancel(touchCnt, id, x, y, pressure);

        return true;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Keys go to the engine first and fall through to the default Activity handling only when
        // the engine is absent or does not handle them.
        GiderosApplication h = GiderosApplication.getInstance();
        if (h != null)
            if (h.onKeyDown(keyCode, event))
                return true;

        return super.onKeyDown(keyCode, event);
    }


    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Same order as onKeyDown: the engine first, then super when the engine does not handle
        // the key.
        GiderosApplication h = GiderosApplication.getInstance();
        if (h != null)
            if (h.onKeyUp(keyCode, event))
                return true;

        return super.onKeyUp(keyCode, event);
    }

    @Override public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
    {
        // Same order as onKeyDown, with repeatCount passed through unchanged.
        GiderosApplication h = GiderosApplication.getInstance();
        if (h != null)
            if (h.onKeyMultiple(keyCode, repeatCount, event))
                return true;

        return super.onKeyMultiple(keyCode, repeatCount, event);
    }
}
