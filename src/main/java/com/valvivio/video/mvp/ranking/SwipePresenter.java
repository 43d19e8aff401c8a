/*
 * Wraps four LiveRepository calls for the swipe screen: loading swipe users, two slide lookups,
 * and a tease lookup for one card. Each builds a one-entry parameter map and subscribes with an
 * ApiObserver, which receives an untyped result and casts it to the expected bean. Each also turns
 * an ApiException into a toast of its message when a view is attached. Only the user load also
 * switches the view to its empty state, and only for error codes below 500.
 */
package com.valvivio.video.mvp.ranking;

import com.valvivio.video.base.mvp.Presenter;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.swipe.SwipeBean;
import com.valvivio.video.mvp.bean.SlideBean;
import com.valvivio.video.mvp.bean.TeaseBean;
import com.valvivio.video.mvp.contract.SwipeContract;
import com.valvivio.video.mvp.net.LiveRepository;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ApiObserver;
import com.valvivio.video.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SwipePresenter extends Presenter<SwipeContract.View> {

    public void loadSwipeUsers() {
        Map<String, String> params = new HashMap<>();
        // A fixed type of "-1" is the only parameter sent for the user list.
        params.put("type", "-1");
        LiveRepository
                .INSTANCE
                .getSwipeUsers(params)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object tPageBean) {
                        // The cast must match what getSwipeUsers emits; any other payload throws
                        // ClassCastException here.
                        showUsers((PageBean<SwipeBean.SwipeItemUser>) tPageBean);
                    }

                    void showUsers(PageBean<SwipeBean.SwipeItemUser> swipeUsers) {
                        if(getView() != null) {
                            getView().setUsers(swipeUsers.getList());
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        if (getView() != null) {
                            // Codes below 500 show the empty state before the toast, while codes
                            // of 500 and above only toast. Example: 404 gives the empty state plus
                            // a toast; 503 gives the toast alone.
                            if(e.getCode() < 500) {
                                getView().showEmpty();
                            }
                            ToastUtils.show(getView().getContext(), e.getMessage());
                        }
                    }
                });
    }

    public void loadSlide(String id){
        Map<String, String> params = new HashMap<>();
        // The id is sent under the "name" key, the same key loadSlideByName uses for its name.
        params.put("name", id);
        LiveRepository
                .INSTANCE
                .getSlideInfo(params)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object tPageBean) {
                        showSlide((SlideBean) tPageBean);
                    }
                    void showSlide(SlideBean tPageBean){

                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        if (getView() != null) {
                            ToastUtils.show(getView().getContext(), e.getMessage());
                        }
                    }});

    }

    /**
     * Differs from loadSlide only in calling getSlideList instead of getSlideInfo.
     */
    public void loadSlideByName(String name){
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        LiveRepository
                .INSTANCE
                .getSlideList(params)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object tPageBean) {
                        showSlide((SlideBean) tPageBean);
                    }
                    void showSlide(SlideBean tPageBean){

                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        if (getView() != null) {
                            ToastUtils.show(getView().getContext(), e.getMessage());
                        }
                    }});

    }

    /**
     * index is never sent. It is captured and handed back with the result so the view knows which
     * card to update.
     */
    public void loadTease(int index,String userid){
        Map<String, String> params = new HashMap<>();
        params.put("name", userid);
        LiveRepository
                .INSTANCE
                .getTeaseBean(params)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object tPageBean) {
                        showTease((TeaseBean) tPageBean);
                    }
                    @Override
                    protected void onApiError(ApiException e) {
                        if (getView() != null) {
                            ToastUtils.show(getView().getContext(), e.getMessage());
                        }
                    }

                    void showTease(TeaseBean bean){
                        // A null result is dropped without telling the view.
                        if(getView() != null && bean != null) {
                            getView().setTease(bean,index);
                        }
                    }

                });
    }


}
