/*
 * Data model for one item in a tool package, with snake_case field names. It also maps the numeric
 * type code to a string resource for the item's category label. Apart from getTypeTextRes it holds
 * only getters and setters, plus UI state: a selection count that starts at 1 and two check flags.
 * The type codes are not contiguous, since 11, 12, 15 and 16 have no constant.
 */
package com.valvivio.video.bean.gift;

import androidx.annotation.StringRes;

import com.ccvideo.R;

public class PackageToolEntity {
    /**
     * These are the values of type, and getTypeTextRes maps each of them to a label. A new type
     * therefore needs both a constant here and a branch there.
     */
    public static final int TYPE_GIFT = 1;//礼物
    public static final int TYPE_LIANGHAO = 2;//靓号
    public static final int TYPE_ZUOQI = 3;//坐骑
    public static final int TYPE_OFFICIAL = 4;//官方认证
    public static final int TYPE_FILM_TICKET = 5;//电影票
    public static final int TYPE_TOP_TICKET = 6;//点赞票
    public static final int TYPE_FRAGMENT = 7;//碎片
    public static final int TYPE_BEAN = 8;//果丁
    public static final int TYPE_BROADCAST_TICKET = 9;//广播票
    public static final int TYPE_HELP_TOP = 10;//点赞票
    public static final int TYPE_CHANGE_NAME = 13;
    public static final int TYPE_TREASURE_CHEST = 14;
    public static final int TYPE_RUN_WAY_HORN = 17;

    /**
     * number, use_number and selectedNumber are unrelated within this class, so any limit between
     * them must be kept by callers.
     */
    private int number;
    private int tool_id;
    private int type;
    private String desc;
    private String icon_url;
    private String limit_end_time;
    private String target_value;
    /**
     * Object fields stay null until they are set, and the getters return them as stored.
     */
    private BinaryValueEntity binary_value;
    /**
     * checked and isCheck are separate flags with separate accessors; setting one leaves the other
     * unchanged.
     */
    private boolean checked = false;
    private int use_number;
    private String tool_name;
    /**
     * Starts at 1, so a newly built item already counts one unit as selected.
     */
    private int selectedNumber = 1;
    private boolean transfer;

    @StringRes
    public int getTypeTextRes() {
        if (type == TYPE_GIFT) {
            return R.string.txt_tool_type1;
        } else if (type == TYPE_LIANGHAO) {
            return R.string.txt_tool_type2;
        } else if (type == TYPE_ZUOQI) {
            return R.string.txt_tool_type3;
        } else if (type == TYPE_OFFICIAL) {
            return R.string.txt_tool_type4;
        } else if (type == TYPE_FILM_TICKET) {
            return R.string.txt_tool_type5;
        }else if (type == TYPE_TOP_TICKET) {
            return R.string.txt_tool_type6;
        }else if (type == TYPE_FRAGMENT) {
            return R.string.txt_tool_type7;
        }else if (type == TYPE_BEAN) {//果丁
            return R.string.tool_bean;
        }else if (type == TYPE_BROADCAST_TICKET) {//广播票
            return R.string.tool_boardcast;
        }else if (type == TYPE_HELP_TOP) {//助在前线
            return R.string.help_top_ticket;
        }else if (type == TYPE_CHANGE_NAME){
            return R.string.rename_card;
        }else if (type == TYPE_TREASURE_CHEST){
            return R.string.treasure_chest;
        }else if (type == TYPE_RUN_WAY_HORN){
            return R.string.run_way_horn;
        }
         else {
            return R.string.txt_tool_type0;
        }
    }

    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public BinaryValueEntity getBinary_value() {
        return binary_value;
    }

    public void setBinary_value(BinaryValueEntity binary_value) {
        this.binary_value = binary_value;
    }

    public int getUse_number() {
        return use_number;
    }

    public void setUse_number(int use_number) {
        this.use_number = use_number;
    }

    public String getTool_name() {
        return tool_name;
    }

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public String getTarget_value() {
        return target_value;
    }

    public void setTarget_value(String target_value) {
        this.target_value = target_value;
    }

    public int getSelectedNumber() {
        return selectedNumber;
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    public int getTool_id() {
        return tool_id;
    }

    public void setTool_id(int tool_id) {
        this.tool_id = tool_id;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLimit_end_time() {
        return limit_end_time;
    }

    public void setLimit_end_time(String limit_end_time) {
        this.limit_end_time = limit_end_time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * transfer defaults to false until it is set.
     */
    public boolean isTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }
}
