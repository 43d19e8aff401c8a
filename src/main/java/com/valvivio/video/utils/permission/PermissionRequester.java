/*
 * Wraps RxPermissions for one activity and folds the answers for each permission into a single
 * boolean.
 */
package com.valvivio.video.utils.permission;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

/** Asks for permissions; the stream gives true when all were granted. */
public class PermissionRequester {
    private final RxPermissions permissions;

    public PermissionRequester(FragmentActivity activity) {
        permissions = new RxPermissions(activity);
    }

    public Observable<Boolean> request(String... names) {
        // all emits false at the first denial and true only after every name is granted; the
        // resulting Single is turned into an Observable.
        return permissions.requestEach(names).all(permission -> permission.granted).toObservable();
    }
}
