/*
 * Shows the videos of one topic in a two-column grid, with ad rows merged in at server-given
 * positions. Each load goes through onRefreshState, which first fetches the topic's ad list in
 * loadAds and then, on success or failure, requests the video page in loadVideos. handleVideoData
 * merges the page, optional user entries and the pending ads into videoList, which the adapter
 * shares by reference. A refresh flag of false means reloading from the start, and true means
 * appending the next page from nextPage. Taps open a video or, for user entries, the user's center
 * page.
 */
package com.valvivio.video.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.recycler.VideoRcvAdapterEx;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.fragment.version_new.AbstractBaseRvFragment;
import com.valvivio.video.utils.Analytics;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.DisplayUtils;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryVideoListFragment extends AbstractBaseRvFragment {

    private VideoRcvAdapterEx adapter;
    /**
     * Backing list handed to the adapter at construction, so it is changed in place and never
     * replaced; rows may be videos, user entries (categoryType -1) or ad rows (pinned 157).
     */
    private List<VideoEntity> videoList;
    private long topicId;
    private int topicLive;
    private int topicSwipe;
    /**
     * Ads waiting to be placed; handleVideoData removes each one once it has been inserted or
     * merged.
     */
    private List<AdListEntity> adList;
    /**
     * Number of ad rows inserted during the current merge, added to each later ad position so that
     * earlier insertions don't shift it; loadAds resets it together with the ad list.
     */
    private int adOffset = 0;

    /**
     * The three values travel in the arguments bundle so they survive fragment recreation;
     * initViews reads them back under the same keys.
     */
    public static CategoryVideoListFragment newInstance(long topicId, int topicLive, int topicSwipe) {
        CategoryVideoListFragment f = new CategoryVideoListFragment();
        Bundle b = new Bundle();
        b.putLong("extra_topic_id", topicId);
        b.putInt("extra_topic_live", topicLive);
        b.putInt("extra_topic_swipe", topicSwipe);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_category;
    }

    @Override
    protected void initViews() {
        super.initViews();
        topicId = getArguments().getLong("extra_topic_id");
        topicLive = getArguments().getInt("extra_topic_live");
        topicSwipe = getArguments().getInt("extra_topic_swipe");
        videoList = new ArrayList<>();
        adList = new ArrayList<>();
        // Two spans per row: videos take one column each and ad rows take both, through
        // getSpanSize2.
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        adapter = new VideoRcvAdapterEx(activity, videoList, null, topicLive);
        adapter.setCategoryMode(true);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getSpanSize2(position, videoList);
            }
        });
        mPullToLoadView.getRecyclerView().setLayoutManager(manager);
        mPullToLoadView.getRecyclerView().setAdapter(adapter);
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, 0, 200);
        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll events can still arrive while the host activity is finishing or
                // destroyed, so Glide is left alone then.
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                // Pause image loading while dragging, resume when idle
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (activity != null) {
                        Glide.with((Activity) activity).pauseRequests();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (activity != null) {
                        Glide.with((Activity) activity).resumeRequests();
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap outside the list bounds means the adapter and videoList are out of step;
                // the mismatch is logged and the list is reloaded from the start.
                if (position >= 0 && position < videoList.size()) {
                    VideoEntity mVideoItem = videoList.get(position);
                    // Entries built from users carry categoryType -1 and open the user center
                    // keyed by their name instead of playing.
                    if (mVideoItem.categoryType != -1) {
                        if (!TextUtils.isEmpty(mVideoItem.getVid())) {
                            // While the app is waiting on a call, playback is refused with a
                            // toast.
                            if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isWaitingCall()) {
                                ToastUtils.show(activity, R.string.is_waiting_cant_watching);
                                return;
                            }
                            DisplayUtils.watchVideo(activity, mVideoItem.getVideoEntity2(), false, topicId, topicSwipe == 1, true);
                        } else {
                            ToastUtils.show(getContext(), getResources().getString(R.string.error_watch_video));

                        }
                    } else {
                        Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                        intent.putExtra("extra_user_id", mVideoItem.getName());
                        startActivity(intent);
                    }
                } else {
                    Analytics.log("TimelineCategoryList", "invalid position: " + position + ", size: " + videoList.size());
                    onRefreshState(false);
                }
            }
        });
    }

    // Ad rows span the full width of the grid
    private int getSpanSize2(int position, List<VideoEntity> videoList) {
        // Must match the pinned value handleVideoData gives ad rows; any other value yields one
        // column. Position must be a valid index into videoList.
        return videoList.get(position).getPinned() != 157 ? 1 : 2;
    }

    @Override
    protected void onRefreshState(boolean refresh) {
        super.onRefreshState(refresh);
        // Only a reload from the start shows the loading indicator; appending a page does not.
        if (!refresh) {
            mPullToLoadView.showLoading();
        }
        // Every load, whether a reload or the next page, fetches ads first and reaches loadVideos
        // from the ad callback.
        loadAds(refresh);
    }

    public void refreshVideoList() {
        if (isAdded()) {
            onRefreshState(false);
        }
    }

    private void loadAds(boolean refresh) {
        // Clearing here means each merge only sees ads fetched for the current load.
        adList.clear();
        adOffset = 0;
        Map<String, String> params = new ArrayMap<>();
        params.put("topicId", "" + topicId);
        ApiHelper.getAdList(activity, params, new f<List<AdListEntity>>() {
            @Override
            public void onSuccess(Response<List<AdListEntity>> response) {
                if (response != null && isAdded()) {
                    List<AdListEntity> ads = response.body();
                    // Ads are kept only when reloading from the start; on a next-page load they
                    // are dropped, so ad rows are merged only during a reload.
                    if (ads != null && !refresh) {
                        adList.addAll(ads);
                    }
                }
                // Videos load whether or not ads arrived, and even when the response was null.
                loadVideos(refresh, topicId);
            }

            @Override
            public void onLotusError(int status, String message) {
                super.onLotusError(status, message);
                ToastUtils.show(activity, message);
                // An ad failure shows its message but still loads the videos, so the grid does not
                // depend on the ad request succeeding.
                loadVideos(refresh, topicId);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    protected void loadVideos(final boolean refresh, long topicId) {
        // Worked case: a next-page load with nextPage 40 asks for items from 40 on; a reload, or a
        // next-page load with nextPage 0 or less, starts at 0. Each request asks for 20 items.
        int start = refresh && nextPage > 0 ? nextPage : 0;
        ApiHelper.getInstance(activity).getTopicVideos("" + topicId, topicLive == 1, start, 20, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                onVideoArray((VideoEntityArray) data);
            }

            public void onVideoArray(VideoEntityArray array) {
                if (array != null) {
                    handleVideoData(refresh, true, topicLive == 1, array);
                }
                // A null array skips the merge and reports 0 loaded items.
                CategoryVideoListFragment.this.onLoadFinished(array != null ? array.getCount() : 0);
            }


            @Override
            public void onError(String message) {
                super.onError(message);
                CategoryVideoListFragment.this.onLoadFailed(message);
            }

            @Override
            public void onFailure(String errorMsg) {
                CategoryVideoListFragment.this.onLoadFailed(errorMsg);
            }
        });
    }


    protected void handleVideoData(boolean refresh, boolean isAd, boolean isLive, VideoEntityArray array) {
        if (!refresh) {
            // A reload starts from an empty list; a next-page load appends to the rows already
            // there.
            videoList.clear();
        }
        if (null != array.getVideos() && !array.getVideos().isEmpty()) {
            boolean hasLatestId = false;
            for (VideoEntity entity : array.getVideos()) {
                // Overwrites the server's pinned value on every fetched video, so none equals 157
                // and gets taken for an ad row.
                entity.setPinned(1025);
                // On live topics, the first living video with a play URL in this page is stored
                // under key_latest_url; later ones are ignored.
                if (isLive && !hasLatestId && entity.getLiving() == 1 && !TextUtils.isEmpty(entity.getPlay_url())) {
                    AppPreferences.getInstance(activity).putString("key_latest_url", entity.getPlay_url());
                    hasLatestId = true;
                }
            }
        }
        if (isLive) {
            // Runs before this page's items are appended, so it only sees rows already in the
            // list.
            prepareLiveList(videoList);
        }
        // On channels that include users, each user becomes a VideoEntity with categoryType -1,
        // placed after all videos of the page and carrying nickname, name and thumbnail.
        if (BuildChannel.includesUsers()) {
            if (array.getVideos() != null) {
                videoList.addAll(array.getVideos());
            }
            if (array.users != null && !array.users.isEmpty()) {
                for (int i = 0; i < array.users.size(); i++) {
                    VideoEntity entity = new VideoEntity();
                    entity.categoryType = -1;
                    entity.setPinned(1025);
                    entity.setNickname(array.users.get(i).nickname);
                    entity.setName(array.users.get(i).name);
                    entity.setThumb(array.users.get(i).logourl);
                    videoList.add(entity);
                }
            }

        } else {
            if (array.getVideos() != null) {
                videoList.addAll(array.getVideos());
            }
        }

        // Place each ad at its position, merging into an existing ad row when one is already there
        if (adList.size() > 0) {
            for (int i = 0; i < adList.size(); ++i) {
                AdListEntity entity = adList.get(i);
                // Worked case with 20 rows and adOffset 0: an ad at position 4 finds a video at
                // index 3, so a new ad row goes to index 4 and adOffset becomes 1. A second ad at
                // position 4 then checks index 4, finds that ad row and is merged into it. An ad
                // at position 25 is skipped and stays in adList.
                if (entity.getPosition() <= videoList.size()) {
                    if (entity.getPosition() + adOffset - 1 < videoList.size()) {
                        if (videoList.get(entity.getPosition() + adOffset - 1).getPinned() == 157) {
                            List<AdListEntity> adListEntities = videoList.get(entity.getPosition() + adOffset - 1).getAdList();
                            adListEntities.add(entity);
                            videoList.get(entity.getPosition() + adOffset - 1).setAdList(adListEntities);
                        } else {
                            VideoEntity ads = new VideoEntity();
                            ads.setPinned(157);
                            ads.getAdList().add(entity);
                            videoList.add(entity.getPosition() + adOffset, ads);
                            adOffset++;
                        }
                        // Removing the placed ad and stepping i back keeps the loop on the entry
                        // that slid into slot i.
                        adList.remove(i);
                        i--;
                    }
                }
            }
        }
        // Saved as the start of the next page request in loadVideos; the whole data set is
        // notified because rows may have been cleared, inserted in the middle and appended.
        nextPage = array.getNext();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy can arrive without initViews having created the adapter.
        if (adapter != null) {
            adapter.release();
        }
    }
}
