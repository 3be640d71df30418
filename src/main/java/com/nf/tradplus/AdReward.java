/*
 * Wraps a TradPlus rewarded video: initAd creates the TPReward and its listeners, loadAd asks the
 * SDK to load, and showAd checks readiness and plays the ad on the UI thread. Each loaded layer
 * adds to a cache count keyed by ad source id, and close or playback errors remove from it;
 * isReady reads this count for any type other than 1. The reward and video-end callbacks set
 * mIsRewardedVideoComplete, which the close handler reads to report status 1, or 4 if it is unset,
 * and then clears. TradPlusService.isShowIntOrRv is set when a show starts and cleared on close or
 * playback error.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.analytics.UniversalRBI;
import com.nf.util.CustomToast;
import com.nf.util.NFDebug;
import com.nf.util.NFLanguage;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

public class AdReward extends AdInterface
{
	/**
	 * Stays null until initAd succeeds; loadAd and isReady(1) check for that.
	 */
	private TPReward mTpReward = null;
	private boolean mIsRewardedVideoComplete = false;//广告代码流程里面没有区分那种关闭状态，所以要手动维护是否看完，作为关闭时候的一个状态

	/**
	 * mType 4 is the type id passed to every listener and report below.
	 */
	public AdReward(Activity activity, String unitId)
	{
		super(activity, unitId);
		mType = 4;
	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void onResume()
	{

	}

	@Override
	public void onDestroy()
	{

	}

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

		// If construction throws, the trace is printed and mIsInit stays true, so initAd does not
		// retry and loadAd does nothing.
		try
		{
			mTpReward = new TPReward(mActivity, mUnitId, true);
			mTpReward.setAdListener(new RewardAdListener()
			{
				@Override
				public void onAdLoaded(TPAdInfo info)
				{
					NFDebug.LogD("NFTradPlus AdReward onAdLoaded: 广告加载成功");
					NFAnalytics.AnalyticsTp_rv("ad_sdk_load_success", "success");
				}

				@Override
				public void onAdClicked(TPAdInfo info)
				{
					NFDebug.LogD("NFTradPlus AdReward onAdClicked: 广告" + info.adSourceName + "被点击");
					NFAnalytics.AnalyticsTp_rv("ad_sdk_clicked", mPlaceId);
					NFTradPlus.HPAnalytics("video_tap", info);
				}

				@Override
				public void onAdImpression(TPAdInfo info)
				{
					UniversalRBI.getInstance().rvShow();
					// An impression clears the service's interstitial flag before it is reported
					// with the ecpm.
					TradPlusService.getInstance().mIsShowInterstitial = false;
					NFDebug.LogD("NFTradPlus AdReward onAdImpression: 广告" + info.adSourceName + "展示");
					NFAnalytics.AnalyticsTp_rv("ad_sdk_impression", mPlaceId);
					NFTradPlus.AddListener(8, mType, mPlaceId, info.ecpm, false);
				}

				@Override
				public void onAdFailed(TPAdError error)
				{
					NFDebug.LogD("NFTradPlus AdReward onAdFailed: ");
					NFAnalytics.AnalyticsTp_rv("ad_sdk_load_fail", "fail", error.getErrorCode());
				}

				@Override
				public void onAdClosed(TPAdInfo info)//广告主体代码对于关闭没有区分完整播放和未完整可播放都会走这里如果是完整播放那么再抛出一个rewarded的关闭
				{
					//缓存数量
					removeCacheCount(info.adSourceId);
					NFDebug.LogD("NFTradPlus AdReward onAdClosed: 广告" + info.adSourceName + "被关闭；mLoadedCount=" + getCacheCount());
					// Without a listener, no reward callback or status report is sent, but
					// analytics and the resets below still run.
					if (NFTradPlus.GetAdListener() != null)
					{
						// Example: onAdReward or onAdVideoEnd fired before close, so status 1 goes
						// to both OnVideoAdReward and AddListener; if the user closed early, both
						// get 4.
						int status = 4;
						if (!mIsRewardedVideoComplete)
						{
							NFTradPlus.GetAdListener().OnVideoAdReward(mType, 4, mPlaceId, mUnitId, "", "");
						}
						else
						{
							status = 1;
							NFTradPlus.GetAdListener().OnVideoAdReward(mType, 1, mPlaceId, mUnitId, "", "");
						}
						NFTradPlus.AddListener(status, mType, mPlaceId, info.ecpm, true);
					}
					NFAnalytics.AnalyticsTp_rv("ad_sdk_close", mPlaceId);
					// Cleared so the next ad starts as incomplete.
					mIsRewardedVideoComplete = false;
					NFTradPlus.HPAnalytics("video_show", info);
					TradPlusService.getInstance().sendEmptyMessageDelayed(9320, 2000);
					UniversalRBI.getInstance().adClose();
					// Clears the flag that showAd set, once the ad has closed.
					TradPlusService.getInstance().isShowIntOrRv = false;
				}

				@Override
				public void onAdReward(TPAdInfo info)//奖励广告
				{
					NFDebug.LogD("NFTradPlus AdReward onAdReward: 奖励项目：" + info.rewardName + " ， 奖励数量：" + info.rewardNumber);
					mIsRewardedVideoComplete = true;
					NFAnalytics.AnalyticsTp_rv("ad_sdk_reward", mPlaceId);
				}

				@Override
				public void onAdVideoEnd(TPAdInfo info)
				{
					NFDebug.LogD("NFTradPlus AdReward onAdVideoEnd: 广告" + info.adSourceName);
					// Reaching the end of the video counts as complete even without a reward
					// callback, so close then reports 1.
					if (!mIsRewardedVideoComplete)
					{
						mIsRewardedVideoComplete = true;
					}
					NFAnalytics.AnalyticsTp_rv("ad_sdk_video_end", mPlaceId);
				}

				@Override
				public void onAdVideoStart(TPAdInfo info)
				{

				}

				@Override
				public void onAdVideoError(TPAdInfo info, TPAdError error)
				{
					try
					{
						// Playback failed: drop this source from the cache count, report the failure
						// once (showAdFailed also shows the toast) and release the show flag so
						// another show can run.
						removeCacheCount(info.adSourceId);
						showAdFailed();
						TradPlusService.getInstance().isShowIntOrRv = false;
						NFDebug.LogE("NFTradPlus AdReward onAdVideoError: " + error.getErrorCode() + ",ErrorMsg" + error.getErrorMsg() + ";mLoadedCount=" + getCacheCount());
					}
					catch (Error e)
					{

					}
				}
			});

			mTpReward.setAllAdLoadListener(new LoadAdEveryLayerListener()
			{
				@Override
				public void onAdStartLoad(String sourceId)
				{

				}

				@Override
				public void oneLayerLoadStart(TPAdInfo info)
				{

				}

				@Override
				public void oneLayerLoaded(TPAdInfo info)
				{
					// Each loaded layer adds its source id to the count that getCacheCount and
					// isReady read.
					addCacheCount(info.adSourceId);
					NFDebug.LogD("NFTradPlus AdReward oneLayerLoaded:  广告" + info.adSourceName + " 加载成功 mLoadedCount=" + getCacheCount());
				}

				@Override
				public void oneLayerLoadFailed(TPAdError error, TPAdInfo info)
				{
					NFDebug.LogD("NFTradPlus AdReward oneLayerLoadFailed:  广告" + info.adSourceName + " 加载失败，code :: " + error.getErrorCode() + " , Msg :: " + error.getErrorMsg());
				}

				@Override
				public void onAdAllLoaded(boolean isSuccees)
				{
					NFDebug.LogD("NFTradPlus AdReward onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：" + isSuccees);
				}

				@Override
				public void onBiddingStart(TPAdInfo info)
				{

				}

				@Override
				public void onBiddingEnd(TPAdInfo info, TPAdError error)
				{

				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing before initAd has created mTpReward.
	 */
	@Override
	public void loadAd()
	{
		if (mTpReward != null)
		{
			mTpReward.loadAd();
		}
	}

	/**
	 * Unlike the banner, the placement is always overwritten, and a null or empty id becomes
	 * "null".
	 */
	@Override
	public void showAd(final String cpPlaceId)
	{
		try
		{
			mPlaceId = cpPlaceId;
			if (NFString.IsNullOrEmpty(mPlaceId))
			{
				mPlaceId = "null";
			}
			NFAnalytics.AnalyticsTp_rv("ad_request", mPlaceId);

			// The scene is looked up with the raw cpPlaceId, not the "null" substitute, and the
			// same sceneId is passed to showAd.
			String sceneId = TradPlusService.getInstance().GetSceneId(cpPlaceId);
			//收到sceneId并设置进场景，增加埋点
			if (mTpReward != null && !NFString.IsNullOrEmpty(sceneId))
			{
				mTpReward.entryAdScenario(sceneId);
			}

			if (isReady(1, mPlaceId))
			{
				// Set before posting, so the flag is already true while the SDK show is pending.
				TradPlusService.getInstance().isShowIntOrRv = true;
				NFAnalytics.AnalyticsTp_rv("ad_show", mPlaceId);
				//展示广告时需要运行在ui线程中
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						mTpReward.showAd(mActivity, sceneId);
					}
				});
			}
			else
			{
				// Not ready is reported the same way as an exception: status 2 plus a toast.
				showAdFailed();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			showAdFailed();
		}
	}

	/**
	 * Type 1 asks the SDK and is false before initAd; any other type logs ad_check and answers
	 * from the layer cache count.
	 */
	@Override
	public boolean isReady(int type, String placeId)
	{
		if (type == 1)
		{
			if (mTpReward != null)
			{
				return mTpReward.isReady();
			}
		}
		else
		{
			NFAnalytics.AnalyticsTp_rv("ad_check", mPlaceId);
			if (getCacheCount() > 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports status 2 to the reward listener, if any, and to AddListener, then shows the
	 * localized failure toast on the UI thread.
	 */
	private void showAdFailed()
	{
		if (NFTradPlus.GetAdListener() != null)
		{
			NFTradPlus.GetAdListener().OnVideoAdReward(mType, 2, mPlaceId, mUnitId, "", "");
		}
		NFTradPlus.AddListener(2, mType, mPlaceId, null, true);
		CustomToast.makeText_UiThread(mActivity, NFLanguage.GetLanguage(R.string.lib_tp_ad_failed));
	}
}
