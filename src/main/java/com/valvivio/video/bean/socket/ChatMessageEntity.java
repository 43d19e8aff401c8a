/*
 * Models one room chat push as a single object with one field per event kind, so a handler finds
 * out what arrived by checking which getters return non-null. Most event fields are private with a
 * getter and no setter. The six public fields at the top are read and assigned directly instead.
 * Several keys share one payload type: the three bench keys use BenchEntity, pk_match and
 * pk_assign_invite both use PkMatchEntity, and the two red pack keys use RedEnvelop, so the key,
 * not the type, tells which event came. The nested classes give the payload shapes for events that
 * have no class of their own.
 */
package com.valvivio.video.bean.socket;

import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.chat.ShutupMsgEntity;
import com.valvivio.video.bean.guess.PkGuessEndEntity;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.link_mic.MicWaitingUser;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;
import com.valvivio.video.bean.wish.WishGiftBean;
import com.valvivio.video.mvp.bean.ContributorListBean;

import java.io.Serializable;
import java.util.List;

/**
 * One message pushed by the room chat server. Each kind of event arrives under its own key; the
 * keys that a message does not carry stay null.
 */
public class ChatMessageEntity {
    /**
     * popularRedPack and giftRedPack share RedEnvelop, so only which field is non-null tells the
     * two kinds apart; both are public and any holder may reassign them.
     */
    public RedEnvelop popularRedPack;
    public RedEnvelop giftRedPack;
    public PkChipReward pk_guess_reward;
    public LivingShowSeat livingShowSeat;
    public SeatOrderChanged seatOrderChanged;
    public VideoModifyPrice video_modify_price;
    /**
     * From here on, each event field is private with a getter and no setter, so code outside this
     * class can read a received payload but cannot replace it.
     */
    private AnchorTaskEntity anchor_task;
    private AuthorMsg authormsg;
    private BarrageEntity barrage;
    /**
     * The three bench keys share BenchEntity, and nothing here stops one message from carrying
     * more than one of them, so each getter has to be checked on its own.
     */
    private BenchEntity bench_start;
    private BenchEntity bench_info;
    private BenchEntity bench_result;
    private NobleOpenMessageEntity buy_noble_msg;
    private PkCanncelPulishEntity cancel_punish;
    private ExplosionlotteryEntity explosionlottery;
    private FansGroupJoin fans_group_join;
    private FansGroupTask fans_group_task;
    private GiftAwardEntity giftAward;
    private GuardInfo guardInfo;
    private GuardianUpgradeEntity guardian_upgrade;
    private KickUserMessage kicked_out_room;
    private LevelMessageEntity level_msg;
    private MicApplyEntity micApplyEntity;
    private MicAssistConfirmEntity micAssistConfirmEntity;
    private MicChannelEntity micChannelEntity;
    private MicStartEntity micStartEntity;
    private MicStopEntity micStopEntity;
    /**
     * pk_match and pk_assign_invite both hold PkMatchEntity; use the getter, not the payload type,
     * to tell a match from an assign invite.
     */
    private PkMatchEntity pk_match;
    private PkRefuseEntity pk_reject;
    private PkChannelEntity pk_channel;
    private PkInfoEntity pk_info;
    private PkScoreEntity pk_score;
    private PkResultEntity pk_result;
    private PkTimeoutEntity pk_match_timeout;
    /**
     * pk_end_exception and pk_end are separate keys with separate types, so the two kinds of
     * ending show up in different getters.
     */
    private PkExeceptionEntity pk_end_exception;
    private PkEndEntity pk_end;
    private PkRevengeAcceptEntity pk_revenge_accept;
    private PkRevengeApplyEntity pk_revenge_apply;
    private PkMatchEntity pk_assign_invite;
    private PkAssignReject pk_assign_reject;
    private PkAssignConfirmTimeout pk_assign_confirm_timeout;
    private PkToggleMode pk_toggle_mode;
    private PunishScoreEntity pk_punish_score;
    private PkGuessPushEntity pk_guess_push;
    private PkGuessEndEntity pk_guess_end;
    private RefreshAnchorTaskEntity refresh_anchor_task;
    private RunwayEntity runway;
    private ShutupMsgEntity shutup;
    private OneToOneEntity solo_inform;
    private TaskMessageEntity task_complete;
    private TopRunway top_runway;
    private VideoSwitchEntity videoswitch;
    private WishGiftBean wish_info;
    private WishReward wish_reward;

    public AnchorTaskEntity getAnchor_task() {
        return anchor_task;
    }

    public AuthorMsg getAuthormsg() {
        return authormsg;
    }

    public BarrageEntity getBarrage() {
        return barrage;
    }

    public BenchEntity getBench_start() {
        return bench_start;
    }

    public BenchEntity getBench_info() {
        return bench_info;
    }

    public BenchEntity getBench_result() {
        return bench_result;
    }

    public NobleOpenMessageEntity getBuy_noble_msg() {
        return buy_noble_msg;
    }

    public PkCanncelPulishEntity getCancel_punish() {
        return cancel_punish;
    }

    public ExplosionlotteryEntity getExplosionlottery() {
        return explosionlottery;
    }

    public FansGroupJoin getFans_group_join() {
        return fans_group_join;
    }

    public FansGroupTask getFans_group_task() {
        return fans_group_task;
    }

    public GiftAwardEntity getGiftAward() {
        return giftAward;
    }

    public GuardInfo getGuardInfo() {
        return guardInfo;
    }

    public GuardianUpgradeEntity getGuardian_upgrade() {
        return guardian_upgrade;
    }

    public KickUserMessage getKicked_out_room() {
        return kicked_out_room;
    }

    public LevelMessageEntity getLevel_msg() {
        return level_msg;
    }

    public MicApplyEntity getMicApplyEntity() {
        return micApplyEntity;
    }

    public MicAssistConfirmEntity getMicAssistConfirmEntity() {
        return micAssistConfirmEntity;
    }

    public MicChannelEntity getMicChannelEntity() {
        return micChannelEntity;
    }

    public MicStartEntity getMicStartEntity() {
        return micStartEntity;
    }

    public MicStopEntity getMicStopEntity() {
        return micStopEntity;
    }

    public PkMatchEntity getPk_match() {
        return pk_match;
    }

    public PkRefuseEntity getPk_reject() {
        return pk_reject;
    }

    public PkChannelEntity getPk_channel() {
        return pk_channel;
    }

    public PkInfoEntity getPk_info() {
        return pk_info;
    }

    public PkScoreEntity getPk_score() {
        return pk_score;
    }

    public PkResultEntity getPk_result() {
        return pk_result;
    }

    public PkTimeoutEntity getPk_match_timeout() {
        return pk_match_timeout;
    }

    public PkExeceptionEntity getPk_end_exception() {
        return pk_end_exception;
    }

    public PkEndEntity getPk_end() {
        return pk_end;
    }

    public PkRevengeAcceptEntity getPk_revenge_accept() {
        return pk_revenge_accept;
    }

    public PkRevengeApplyEntity getPk_revenge_apply() {
        return pk_revenge_apply;
    }

    public PkMatchEntity getPk_assign_invite() {
        return pk_assign_invite;
    }

    public PkAssignReject getPk_assign_reject() {
        return pk_assign_reject;
    }

    public PkAssignConfirmTimeout getPk_assign_confirm_timeout() {
        return pk_assign_confirm_timeout;
    }

    public PkToggleMode getPk_toggle_mode() {
        return pk_toggle_mode;
    }

    public PunishScoreEntity getPk_punish_score() {
        return pk_punish_score;
    }

    public PkGuessPushEntity getPk_guess_push() {
        return pk_guess_push;
    }

    public PkGuessEndEntity getPk_guess_end() {
        return pk_guess_end;
    }

    public RefreshAnchorTaskEntity getRefresh_anchor_task() {
        return refresh_anchor_task;
    }

    public RunwayEntity getRunway() {
        return runway;
    }

    public ShutupMsgEntity getShutup() {
        return shutup;
    }

    public OneToOneEntity getSolo_inform() {
        return solo_inform;
    }

    public TaskMessageEntity getTask_complete() {
        return task_complete;
    }

    public TopRunway getTop_runway() {
        return top_runway;
    }

    public VideoSwitchEntity getVideoswitch() {
        return videoswitch;
    }

    public WishGiftBean getWish_info() {
        return wish_info;
    }

    public WishReward getWish_reward() {
        return wish_reward;
    }

    /** A red envelope of the room; queues sort them by time, the one due first first. */
    public static class RedEnvelop implements Comparable<RedEnvelop>, Serializable {
        /**
         * Every field is a public primitive or String, and all of these are serializable, so Java
         * serialization of an envelope needs nothing more.
         */
        public String code;
        public int type;
        public long time;
        public long endTime;
        public long duration;
        public int multiple;
        public long coin;
        public String title;
        public String logoUrl;

        /**
         * Orders by time alone through Long.compare, which cannot overflow the way subtracting two
         * longs can. For example, an envelope with time 100 sorts before one with time 250 because
         * the compare returns a negative value. endTime, duration and the other fields play no
         * part, so two envelopes with equal time compare as 0 even if every other field differs.
         */
        @Override
        public int compareTo(RedEnvelop other) {
            return Long.compare(time, other.time);
        }
    }

    public static class LivingShowSeat {
        /**
         * A primitive boolean, so it reads false unless it is set.
         */
        public boolean showSeat;
    }

    public static class SeatOrderChanged {
        /**
         * userRanks is public and null until set; readers get the list itself, not a copy.
         */
        public List<ContributorListBean> userRanks;
    }

    public static class AnchorTaskEntity {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class AuthorMsg {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }

    public static class BarrageEntity {
        /**
         * Only nickname has a setter, so it is the single barrage field a handler can rewrite. The
         * level fields and only_barrage are ints that read 0, and live_stealth reads false, until
         * set.
         */
        private String name;
        private String nickname;
        private String content;
        private String logo;
        private int level;
        private int vip_level;
        private int anchor_level;
        private int noble_level;
        private int guardian_type;
        private boolean live_stealth;
        private int only_barrage;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public String getLogo() {
            return logo;
        }

        public int getLevel() {
            return level;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getAnchor_level() {
            return anchor_level;
        }

        public int getNoble_level() {
            return noble_level;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public boolean isLive_stealth() {
            return live_stealth;
        }

        public int getOnly_barrage() {
            return only_barrage;
        }
    }

    /** Seat-grab round: its time window, its id and the seat numbers taken so far. */
    public static class BenchEntity {
        /**
         * All four fields are public with no accessors. startTime and endTime are longs with no
         * unit stated here. benchNoList holds the seat numbers as Strings, so any numeric
         * comparison needs parsing first.
         */
        public long startTime;
        public long endTime;
        public String benchId;
        public List<String> benchNoList;
    }

    public static class FansGroupJoin {
        /**
         * A name and an int type, both read-only; this code gives type values no meaning.
         */
        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    public static class FansGroupTask {
        /**
         * expireAt is a long that reads 0 until set, so a zero value cannot be told apart from a
         * missing one.
         */
        private long expireAt;

        public long getExpireAt() {
            return expireAt;
        }
    }

    public static class GiftAwardEntity {
        private String name;
        /**
         * ecoin is a String here, unlike the long ecoin of MyAssetEntity, so arithmetic on it
         * needs parsing and a plan for text that is not a number.
         */
        private String ecoin;
        private boolean explosion;
        private int percentage;

        public String getName() {
            return name;
        }

        public String getEcoin() {
            return ecoin;
        }

        public boolean isExplosion() {
            return explosion;
        }

        public int getPercentage() {
            return percentage;
        }
    }

    public static class GuardInfo {
        /**
         * guardian_title is text and guardian_type an int, matching the guardian_type int that
         * BarrageEntity also carries.
         */
        private String user_name;
        private String nickname;
        private String guardian_title;
        private int guardian_type;

        public String getUser_name() {
            return user_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGuardian_title() {
            return guardian_title;
        }

        public int getGuardian_type() {
            return guardian_type;
        }
    }

    public static class LevelMessageEntity {
        private String name;
        private int level;
        private int level_type;
        private boolean animation;
        private boolean whole_room;
        /**
         * msg_html is a list of HtmlStyleEntity pieces, each holding one string; the getter
         * returns the stored list, which is null when the message lacks that key.
         */
        private List<HtmlStyleEntity> msg_html;

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public int getLevel_type() {
            return level_type;
        }

        public boolean isAnimation() {
            return animation;
        }

        public boolean isWhole_room() {
            return whole_room;
        }

        public List<HtmlStyleEntity> getMsg_html() {
            return msg_html;
        }
    }

    public static class MicApplyEntity {
        /**
         * waitList holds MicWaitingUser entries and is returned as is, so callers see null, not an
         * empty list, when it is absent.
         */
        private List<MicWaitingUser> waitList;

        public List<MicWaitingUser> getWaitList() {
            return waitList;
        }
    }

    /** Link-mic assist confirmation; handed on whole to the link-mic manager. */
    public static class MicAssistConfirmEntity {
    }

    /** Link-mic channel notice: the user the anchor took on the mic, the channel to join and how. */
    public static class MicChannelEntity {
        private String name;
        /**
         * vendor, channel and callId are Strings with getters only; the micConfig comment gives
         * its pk case, and this class gives other values no special meaning.
         */
        private String vendor;
        private String channel;
        private String callId;
        /** "pk" for a PK channel (a numeric TRTC room entered with the user's signature). */
        private String micConfig;

        public String getName() {
            return name;
        }

        public String getMicConfig() {
            return micConfig;
        }

        public String getVendor() {
            return vendor;
        }

        public String getChannel() {
            return channel;
        }

        public String getCallId() {
            return callId;
        }
    }

    /** Link-mic start notice: the user is in the channel with the anchor (uid: the anchor's; userUid: the user's). */
    public static class MicStartEntity {
        private String name;
        private String logoUrl;
        private boolean liveStealth;
        /**
         * uid and userUid are ints that read 0 until set, so a zero cannot be told apart from a
         * missing id.
         */
        private int uid;
        private int userUid;

        public int getUserUid() {
            return userUid;
        }

        public String getName() {
            return name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public boolean isLiveStealth() {
            return liveStealth;
        }

        public int getUid() {
            return uid;
        }
    }

    /** Link-mic stop notice: the user's link ended. */
    public static class MicStopEntity {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class RefreshAnchorTaskEntity {
        /**
         * balance is a read-only long, 0 until set.
         */
        private long balance;

        public long getBalance() {
            return balance;
        }
    }

    public static class RunwayEntity {
        /**
         * run_type through data are private with getters, while level, number and hide_app_list
         * are public fields with no getters and are read directly. hide_app_list is a single
         * String, not a list, so any splitting into entries is left to the reader. data nests a
         * SurpassEntity and is null when absent.
         */
        private int run_type;
        private String run_msg_format;
        private String from;
        private String to;
        private int goodsid;
        private String vid;
        private int video_permission;
        private SurpassEntity data;
        public int level;
        public String number;
        public String hide_app_list;

        public int getRun_type() {
            return run_type;
        }

        public String getRun_msg_format() {
            return run_msg_format;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public String getVid() {
            return vid;
        }

        public int getVideo_permission() {
            return video_permission;
        }

        public SurpassEntity getData() {
            return data;
        }
    }

    public static class SurpassEntity {
        /**
         * Only from has a setter here. The boolean stealth is read through getStealth, not an
         * is-prefixed getter. level, number and tool_logo are public fields with no getters, and
         * run_msg_format and vid repeat keys that RunwayEntity also carries.
         */
        private String from;
        private String fromLogourl;
        private String to;
        private String run_msg_format;
        private String vid;
        private String rankTypeText;
        private int rank;
        private boolean stealth;
        public int level;
        public String number;
        public String tool_logo;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getFromLogourl() {
            return fromLogourl;
        }

        public String getTo() {
            return to;
        }

        public String getRun_msg_format() {
            return run_msg_format;
        }

        public String getVid() {
            return vid;
        }

        public String getRankTypeText() {
            return rankTypeText;
        }

        public int getRank() {
            return rank;
        }

        public boolean getStealth() {
            return stealth;
        }
    }

    public static class TopRunway {
        /**
         * Three read-only values: an int type, nick_name and the detail text.
         */
        private int type;
        private String nick_name;
        private String detail;

        public int getType() {
            return type;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getDetail() {
            return detail;
        }
    }

    /** Wish reward push; it carries the same keys as PkChipReward, into which it is converted. */
    public static class WishReward {
        /**
         * reward uses the nested ChipReward type of PkChipReward, and users is a list of plain
         * Strings. Both are private with no getters here, so reading them takes code within
         * ChatMessageEntity, whose nested classes may access each other's private members.
         */
        private PkChipReward.ChipReward reward;
        private List<String> users;
    }
}
