/*
 * Wraps a TradPlus native banner view so the ad layer can load it, show it inside the
 * ad_native_banner container and hide it again. initAd builds the SDK view and its listener, hides
 * the container and starts the first loadAd. When onAdLoaded fires, it sets mIsLoaded and then
 * either shows the banner or stops SDK refresh, depending on mAdStatus. mAdStatus is 1 after a
 * show request, 2 once shown and 3 after closeAd. Together with mOldAdStatus it decides whether
 * showAd, closeAd and loadAd do any work, and every view change is posted through runOnUiThread.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.nativead.TPNativeBanner;

public class AdNativeBanner extends AdInterface
{
	/**
	 * Created once in initAd and set to null in onDestroy; every user checks it for null.
	 */
	TPNativeBanner tpNativeBanner;
	/**
	 * Stays null if the layout has no ad_native_banner view, and loadAd, showAd and closeAd then
	 * skip their view work.
	 */
	ViewGroup adContainer;
	private final String TAG = "TPNativeBanner---";
	//广告状态的防呆
	private int mOldAdStatus = 2;
	/**
	 * Built in initAd and attached to tpNativeBanner before the first load.
	 */
	private BannerAdListener mBannerAdListener;

	public AdNativeBanner(Activity activity, String unitId, int type)
	{
		super(activity, unitId, type);
	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void onResume()
	{

	}

	/**
	 * setAutoDestroy(false) in initAd means the SDK view is released only by this explicit
	 * onDestroy call; after it, a loadAd posts a runnable that finds null and skips the SDK call.
	 */
	@Override
	public void onDestroy()
	{
		if (tpNativeBanner != null)
		{
			NFDebug.LogD("AdNativeBanner onDestroy");
			if (adContainer != null)
			{
				adContainer.removeView(tpNativeBanner);
			}
			// Removing from adContainer does not detach the view if another parent holds it, so
			// its real parent is checked too.
			if (tpNativeBanner.getParent() != null)
			{
				((ViewGroup) tpNativeBanner.getParent()).removeView(tpNativeBanner);
			}
			tpNativeBanner.onDestroy();
			tpNativeBanner = null;
		}
	}


	/**
	 * mIsInit makes this run once; it is reset when there is no activity, so a later call can
	 * retry.
	 */
	@Override
	public void initAd()
	{
		if (mIsInit)
		{
			return;
		}
		mIsInit = true;

		if (mActivity == null)
		{
			mIsInit = false;
			return;
		}

		adContainer = mActivity.findViewById(R.id.ad_native_banner);
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				adContainer.setVisibility(View.GONE);
			}
		});

		mBannerAdListener = new BannerAdListener()
		{
			@Override
			public void onAdClicked(TPAdInfo tpAdInfo)
			{
				NFDebug.LogD("NFTradPlus AdNativeBanner onAdClicked: " + tpAdInfo.adSourceName + "被点击了");
				NFAnalytics.AnalyticsTp_nb("ad_sdk_clicked", mPlaceId);
				NFTradPlus.HPAnalytics("nativefeed_tap", tpAdInfo);
			}

			@Override
			public void onAdImpression(TPAdInfo tpAdInfo)
			{
				NFDebug.LogD("NFTradPlus AdNativeBanner onAdImpression: " + tpAdInfo.adSourceName + "展示了");
				NFAnalytics.AnalyticsTp_nb("ad_sdk_impression", mPlaceId);
				NFTradPlus.HPAnalytics("nativefeed_show", tpAdInfo);
			}

			@Override
			public void onAdLoaded(TPAdInfo tpAdInfo)
			{
				NFDebug.LogD("NFTradPlus AdNativeBanner onAdLoaded: " + tpAdInfo.adSourceName + "加载成功");
				mIsLoaded = true;
				NFAnalytics.AnalyticsTp_nb("ad_sdk_load_success", "success");
				NFTradPlus.AddListener(10, mType, mPlaceId, tpAdInfo.ecpm);
				//删除刷新之前，先暂停广告刷新
				if (mAdStatus == 1 || mAdStatus == 5)
				{
					// A show was requested before loading finished (1), or a reload ran while
					// shown (5); showAd only returns early on 2, and isReady is now true, so the
					// banner is added.
					showAd("");
				}
				else if (mAdStatus == 3)
				{
					// After closeAd (3), SDK refresh is stopped so the hidden banner does not keep
					// loading.
					if (tpNativeBanner != null && tpNativeBanner.getMgr() != null)
					{
						tpNativeBanner.getMgr().stopRefreshAd();
					}
				}

				// Success and failure both reschedule, so with auto-load on, polling continues
				// either way.
				tryLoadAd();
			}

			@Override
			public void onAdLoadFailed(TPAdError tpAdError)
			{
				NFDebug.LogD("NFTradPlus AdNativeBanner onAdLoadFailed: 加载失败，code :" + tpAdError.getErrorCode() + ", msg : " + tpAdError.getErrorMsg());
				NFAnalytics.AnalyticsTp_nb("ad_sdk_load_fail", "fail", tpAdError.getErrorCode());
				tryLoadAd();
			}

			@Override
			public void onAdClosed(TPAdInfo tpAdInfo)
			{
				NFDebug.LogD("NFTradPlus AdNativeBanner onAdClosed: " + tpAdInfo.adSourceName + "广告关闭");
				NFAnalytics.AnalyticsTp_nb("ad_sdk_close", mPlaceId);
			}
		};

		tpNativeBanner = new TPNativeBanner(mActivity);
		tpNativeBanner.setAdListener(mBannerAdListener);
		tpNativeBanner.setAutoDestroy(false);
		loadAd();
	}

	/**
	 * 80 * 1000L is 80000 ms; when isNBAutoLoad is off, nothing is scheduled.
	 */
	private void tryLoadAd()
	{
		if (TradPlusService.getInstance().isNBAutoLoad)
		{
			TradPlusService.getInstance().sendEmptyMessageDelayed(9201, 80 * 1000L);//原生banner轮询广告展示时长
		}
	}

	/**
	 * Example: mOldAdStatus starts at 2, so the first call reaches the SDK and sets it to 0; later
	 * calls only reschedule until showAd sets it back to 2. The value 4 skips this check.
	 */
	@Override
	public void loadAd()
	{
		//浅加载失败情况下才会再次走loadAd
		if (mOldAdStatus != 4)
		{
			if (tpNativeBanner != null && mOldAdStatus != 2)
			{
				NFDebug.LogD("NFTradPlus AdNativeBanner loadAd: 不用重新加载");
				tryLoadAd();
				return;
			}
			NFDebug.LogD("NFTradPlus AdNativeBanner loadAd:" + mOldAdStatus);
		}

		if (mActivity != null && adContainer != null)
		{
			mOldAdStatus = 0;
			// A reload while shown becomes 5, so onAdLoaded shows the new ad and closeAd still
			// treats it as visible.
			if (mAdStatus == 2)
			{
				mAdStatus = 5;
			}
			NFAnalytics.AnalyticsTp_nb("ad_load", "load");
			//加载广告时要运行在ui线程中
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (tpNativeBanner != null)
					{
						NFDebug.LogD("NFTradPlus AdNativeBanner 开始 loadAd: " + mUnitId);
						tpNativeBanner.loadAd(mUnitId);
					}
				}
			});
		}
	}

	/**
	 * Returns on 2 so a visible banner is not added twice.
	 */
	@Override
	public void showAd(final String cpPlaceId)//展示广告
	{
		if (mAdStatus == 2)//如果广告已经搜展示
		{
			return;
		}

		// An empty id keeps the placement from an earlier call; onAdLoaded passes "" and so keeps
		// it.
		if (!cpPlaceId.isEmpty())
		{
			mPlaceId = cpPlaceId;
		}

		if (NFString.IsNullOrEmpty(mPlaceId))
		{
			mPlaceId = "null";
		}
		NFAnalytics.AnalyticsTp_nb("ad_request", mPlaceId);

		// If the ad is not loaded yet, status 1 lets onAdLoaded complete this show later.
		mAdStatus = 1;//广告请求
		String sceneId = TradPlusService.getInstance().GetSceneId(mPlaceId);
		//收到sceneId并设置进场景，增加埋点
		if (tpNativeBanner != null && !NFString.IsNullOrEmpty(sceneId))
		{
			tpNativeBanner.entryAdScenario(sceneId);
		}

		if (isReady(1, mPlaceId))
		{
			mAdStatus = 2;
			// Setting mOldAdStatus to 2 lets the next loadAd reach the SDK again instead of only
			// rescheduling.
			mOldAdStatus = mAdStatus;
			if (mActivity != null && tpNativeBanner != null && adContainer != null) //view初始化之后才能show
			{
				NFAnalytics.AnalyticsTp_nb("ad_show", mPlaceId);
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						adContainer.setVisibility(View.VISIBLE);
						NFDebug.LogI("NFTradPlus AdNativeBanner showAd addView");
						try
						{
							// A View may have only one parent and addView throws if it is still
							// attached, so the view is removed first.
							adContainer.removeView(tpNativeBanner);
							adContainer.addView(tpNativeBanner);
						}
						catch (Exception e)
						{
							NFDebug.LogE(e.getMessage());
						}
					}
				});
			}
			// Reported even when the view could not be attached.
			NFTradPlus.AddListener(8, mType, mPlaceId, "", false);
		}
	}

	/**
	 * Only a visible banner (2 or 5) is hidden and reported, but the status always becomes 3,
	 * which cancels a pending request (1) and makes the next onAdLoaded stop refresh.
	 */
	@Override
	public void closeAd()
	{
		NFDebug.LogI("NFTradPlus AdNativeBanner closeAd" + (mAdStatus == 2) + (mActivity != null && tpNativeBanner != null && adContainer != null));
		if (mAdStatus == 2 || mAdStatus == 5)
		{
			if (mActivity != null && tpNativeBanner != null && adContainer != null)
			{
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						NFDebug.LogI("NFTradPlus AdNativeBanner closeAd removeView");
						adContainer.removeView(tpNativeBanner);
						adContainer.setVisibility(View.GONE);
					}
				});
			}
			NFAnalytics.AnalyticsTp_nb("ad_close", mPlaceId);
			NFTradPlus.AddListener(15, mType, mPlaceId, "", false);
		}
		mAdStatus = 3;
	}

	/**
	 * Both arguments are ignored; readiness is only whether onAdLoaded has fired.
	 */
	@Override
	public boolean isReady(int type, String placeId)
	{
		return mIsLoaded;
	}
}
