/*
 * Drives the viewed-videos screen through LiveRepository. One method loads a page of viewed
 * entries; the other two post an action and then change the shown list, removing one row or
 * clearing all rows. Each returns before any request when its network check fails. The two action
 * methods use checkNetworkWithTip, while loading uses checkNetwork.
 */
package com.valvivio.video.mvp.ranking;

import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.video2.MyViewedVideoEntity;
import com.valvivio.video.mvp.contract.MyViewedContract;
import com.valvivio.video.mvp.net.LiveRepository;

import java.util.Map;

public class MyViewedVideoPresenter extends BasePresenter<MyViewedContract.IView<MyViewedVideoEntity>> {

    public void loadMyViewed(Map<String, String> params) {
        if (!checkNetwork())
            return;
        LiveRepository
                .INSTANCE
                .getViewedVideos(params)
                .subscribe(new ViewErrorSubscriber<PageBean<MyViewedVideoEntity>>() {
                    @Override
                    public void onNext(Object tPageBean) {
                        // The subscriber receives an untyped object, which is cast back to the
                        // page type; a different payload would throw ClassCastException here.
                        showData((PageBean<MyViewedVideoEntity>) tPageBean);
                    }

                    void showData(PageBean<MyViewedVideoEntity> entities) {
                        getView().setData(entities);
                    }
                });
    }

    /**
     * Posts the user action and, after it succeeds, removes the row at pos. The response body is
     * ignored.
     */
    public void loadMyViewedPage(Map<String,String>params,int pos){
        if(!checkNetworkWithTip())
            return;
        LiveRepository.INSTANCE.postUserAction(params)
                .subscribe(new ToastErrorSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // pos is captured when the request starts, so the row removed is whatever
                        // sits at that index when the response arrives.
                        getView().removeItem(pos);
                    }
                });
    }

    /**
     * Posts the visit action and then clears all rows. The response body is ignored.
     */
    public void loadMyViewedByType(Map<String,String>params){
        if(!checkNetworkWithTip())
            return;
        LiveRepository.INSTANCE.postVisitAction(params)
                .subscribe(new ToastErrorSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        getView().clearAllItems();
                    }
                });
    }

}
