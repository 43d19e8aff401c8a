/*
 * Read-only room data with a default picture url, a list of guard options and the one-to-one data,
 * each null if never filled. The getters keep the snake-case names.
 */
package com.valvivio.video.bean;

import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.solo2.SoloInfoEntity;

import java.util.List;

/** Room data loaded when a room is entered: guard options and one-to-one data. */
public class RoomInfoEntity {
    private String default_image_pic;
    /**
     * The elements are GuardOptionsEntity.GuardOption, the nested option type.
     */
    private List<GuardOptionsEntity.GuardOption> guardian_options;
    private SoloInfoEntity solo_data;

    public String getDefault_image_pic() {
        return default_image_pic;
    }

    public List<GuardOptionsEntity.GuardOption> getGuardian_options() {
        return guardian_options;
    }

    public SoloInfoEntity getSolo_data() {
        return solo_data;
    }
}
