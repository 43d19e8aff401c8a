/*
 * Plain data holder for an opened red pack: its value, the list of users who opened it, the pack
 * info and a time string. toString renders the user list as JSON.
 */
package com.valvivio.video.bean;

import com.valvivio.video.utils.JsonUtils;

import java.util.List;

public class OpenedRedPackUser {

    public int value;
    public List<RedPackUser> openList;
    public RedPackInfo redpackInfo;
    public String time;



    @Override
    public String toString() {
        return "OpenedRedPackUser{" +
                "value=" + value +
                ", openList=" + JsonUtils.toJson(openList)+
                ", redpackInfo=" + redpackInfo.toString() +
                ", time='" + time + '\'' +
                '}';
    }
}
