/*
 * Renders a three-place podium header for an assets ranking list from a list of rank users held by
 * the item, putting entries 2, 3 and 4 into the first, second and third slots. onBindViews caches
 * every slot view and attaches one shared avatar click handler. onUpdateViews casts the row object
 * and hands it to bindRankUsers, which first blanks all three slots and then fills them in order.
 * It returns as soon as the list has no entry for the next slot. Avatar taps are forwarded by view
 * id to an optional TopRankClickListener, setHideName affects only later binds, and the halo and
 * rostrum setters do nothing before onBindViews has run.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.NewAssetsRankUserEntity;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.CircleImageView;

import java.util.List;

public class AssetsRankTopItem implements AdapterItem {
    View firstRankLayout;
    CircleImageView firstAvatar;
    TextView firstName, firstCoin, firstLevel;
    TextView firstGender;
    ImageView firstVipLevel;
    ImageView firstAnchorLevel;
    ImageView firstNobleLevel;
    View secondRankLayout;
    CircleImageView secondAvatar;
    TextView secondName, secondCoin, secondLevel;
    TextView secondGender;
    ImageView secondVipLevel;
    ImageView secondAnchorLevel;
    ImageView secondNobleLevel;
    View thirdRankLayout;
    CircleImageView thirdAvatar;
    TextView thirdName, thirdCoin, thirdLevel;
    TextView thirdGender;
    ImageView thirdVipLevel;
    ImageView thirdAnchorLevel;
    ImageView thirdNobleLevel;
    AppCompatImageView rostrumImage;
    AppCompatImageView halo;
    private View firstInfoLayout, secondInfoLayout, thirdInfoLayout;
    private View firstProfileFrame, secondProfileFrame, thirdProfileFrame;
    ImageView firstLiving, secondLiving, thirdLiving;
    private Context context;
    /**
     * When true, stealth users still show their real name, avatar and info; when false they are
     * replaced by the mystery-man placeholder.
     */
    private boolean showRealNames;
    /**
     * Stored as given; bindRankUsers reads its current size and its entries at indices 2 to 4 on
     * each call, so at least three entries are needed before any slot is filled.
     */
    private List<NewAssetsRankUserEntity> rankUsers;
    /**
     * Read by maskNickname during each bind; changing it does not touch views that are already
     * bound.
     */
    private boolean hideName = false;
    /**
     * Optional; while it is null, avatar taps are ignored.
     */
    private TopRankClickListener rankClickListener;
    /**
     * One handler serves all three avatars and tells them apart by view id; it only fires once
     * onBindViews has attached it, and any other id falls through without effect.
     */
    private View.OnClickListener avatarClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (rankClickListener == null) return;
            switch (v.getId()) {
                case R.id.riv_ranking_first_avatar:
                    rankClickListener.onFirstAvatarClick();
                    break;
                case R.id.riv_ranking_second_avatar:
                    rankClickListener.onSecondAvatarClick();
                    break;
                case R.id.riv_ranking_third_avatar:
                    rankClickListener.onThirdAvatarClick();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onUpdateViews(Object obj, int position) {
        // The cast is unchecked, so any other row type throws ClassCastException; in binding, the
        // row object supplies only its type string, since the displayed users come from the stored
        // list.
        NewAssetsRankUserEntity user = (NewAssetsRankUserEntity) obj;
        bindRankUsers(user, position);
    }

    public AssetsRankTopItem(Context context, List<NewAssetsRankUserEntity> users, boolean showRealNames) {
        this.showRealNames = showRealNames;
        this.context = context;
        this.rankUsers = users;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_top_assets_rank_item;
    }

    @Override
    public void onBindViews(View view) {
        // Caches every slot view once per inflated layout; bindRankUsers uses all of these without
        // null checks, so the layout must contain each id.
        halo = view.findViewById(R.id.iv_halo);
        rostrumImage = view.findViewById(R.id.iv_rank_rostrum);

        firstRankLayout = view.findViewById(R.id.rl_assets_rank_first);
        secondRankLayout = view.findViewById(R.id.rl_assets_rank_second);
        thirdRankLayout = view.findViewById(R.id.rl_assets_rank_third);

        firstAvatar = view.findViewById(R.id.riv_ranking_first_avatar);
        secondAvatar = view.findViewById(R.id.riv_ranking_second_avatar);
        thirdAvatar = view.findViewById(R.id.riv_ranking_third_avatar);
        // All three avatars share avatarClickHandler, which routes taps by the ids used here.
        firstAvatar.setOnClickListener(avatarClickHandler);
        secondAvatar.setOnClickListener(avatarClickHandler);
        thirdAvatar.setOnClickListener(avatarClickHandler);

        firstName = view.findViewById(R.id.tv_ranking_user_name_first);
        secondName = view.findViewById(R.id.tv_ranking_user_name_second);
        thirdName = view.findViewById(R.id.tv_ranking_user_name_third);

        firstGender = view.findViewById(R.id.ranking_user_name_gender_first_tv);
        secondGender = view.findViewById(R.id.ranking_user_name_gender_second_tv);
        thirdGender = view.findViewById(R.id.ranking_user_name_gender_third_tv);

        firstLevel = view.findViewById(R.id.user_level_first_tv);
        secondLevel = view.findViewById(R.id.user_level_second_tv);
        thirdLevel = view.findViewById(R.id.user_level_third_tv);

        firstAnchorLevel = view.findViewById(R.id.user_anchor_level_first_iv);
        secondAnchorLevel = view.findViewById(R.id.user_anchor_level_second_iv);
        thirdAnchorLevel = view.findViewById(R.id.user_anchor_level_third_iv);

        firstVipLevel = view.findViewById(R.id.user_vip_level_first_iv);
        secondVipLevel = view.findViewById(R.id.user_vip_level_second_iv);
        thirdVipLevel = view.findViewById(R.id.user_vip_level_third_iv);

        firstNobleLevel = view.findViewById(R.id.user_vip_noble_first_iv);
        secondNobleLevel = view.findViewById(R.id.user_vip_noble_second_iv);
        thirdNobleLevel = view.findViewById(R.id.user_vip_noble_third_iv);

        firstCoin = view.findViewById(R.id.tv_ranking_user_coin_first);
        secondCoin = view.findViewById(R.id.tv_ranking_user_coin_second);
        thirdCoin = view.findViewById(R.id.tv_ranking_user_coin_third);

        firstInfoLayout = view.findViewById(R.id.ranking_first_info_layout);
        secondInfoLayout = view.findViewById(R.id.ranking_second_info_layout);
        thirdInfoLayout = view.findViewById(R.id.ranking_third_info_layout);

        firstProfileFrame = view.findViewById(R.id.ranking_first_profile_frame);
        secondProfileFrame = view.findViewById(R.id.ranking_second_profile_frame);
        thirdProfileFrame = view.findViewById(R.id.ranking_third_profile_frame);

        firstLiving = view.findViewById(R.id.first_living);
        secondLiving = view.findViewById(R.id.second_living);
        thirdLiving = view.findViewById(R.id.third_living);
    }

    @Override
    public void onSetViews() {

    }

    /**
     * 绑定前三数据（列表中位置 2、3、4）
     */
    public void bindRankUsers(NewAssetsRankUserEntity user, int position) {
        // With no list, nothing is reset, so the slots keep whatever the previous bind left in
        // them.
        if (rankUsers == null)
            return;
        // All three slot layouts are made visible up front; a slot that the list cannot fill stays
        // visible but shows the blank name, empty coin text and default avatar set just below.
        firstRankLayout.setVisibility(View.VISIBLE);
        secondRankLayout.setVisibility(View.VISIBLE);
        thirdRankLayout.setVisibility(View.VISIBLE);

        // These two labels are prefixed to each slot's coin amount; isConsume chooses between
        // them.
        String contributeEcoin = context.getResources().getString(R.string.contribute_e_coin_count);
        String riceRole = context.getResources().getString(R.string.get_rice_roll_count);
        // isConsume comes from the row object passed in, not from the listed users, and picks the
        // coin label for all three slots; the per-slot checks below use each user's own type
        // instead.
        boolean isConsume = "consume".equals(user.getType())
                || "monthconsume".equals(user.getType())
                || "weekconsume".equals(user.getType())
                || "yearconsume".equals(user.getType());

        // Every slot is reset to an empty state first, so a shorter list does not leave users from
        // an earlier bind on screen.
        firstName.setText("");
        firstAvatar.setImageResource(R.drawable.somebody);
        secondName.setText("");
        secondAvatar.setImageResource(R.drawable.somebody);
        thirdName.setText("");
        thirdAvatar.setImageResource(R.drawable.somebody);
        firstCoin.setText("");
        secondCoin.setText("");
        thirdCoin.setText("");

        // Level, VIP, noble and gender views become INVISIBLE and keep their space, while anchor
        // badges become GONE and collapse.
        firstLevel.setVisibility(View.INVISIBLE);
        firstVipLevel.setVisibility(View.INVISIBLE);
        firstNobleLevel.setVisibility(View.INVISIBLE);
        firstGender.setVisibility(View.INVISIBLE);
        firstAnchorLevel.setVisibility(View.GONE);

        secondLevel.setVisibility(View.INVISIBLE);
        secondVipLevel.setVisibility(View.INVISIBLE);
        secondNobleLevel.setVisibility(View.INVISIBLE);
        secondGender.setVisibility(View.INVISIBLE);
        secondAnchorLevel.setVisibility(View.GONE);

        thirdLevel.setVisibility(View.INVISIBLE);
        thirdVipLevel.setVisibility(View.INVISIBLE);
        thirdNobleLevel.setVisibility(View.INVISIBLE);
        thirdGender.setVisibility(View.INVISIBLE);
        thirdAnchorLevel.setVisibility(View.GONE);
        // Example: with 4 entries, index 2 fills the first slot, index 3 fills the second, and the
        // check before the third slot returns, leaving that slot blank.
        if (rankUsers.size() > 2) {
            firstRankLayout.setVisibility(View.VISIBLE);
            firstInfoLayout.setVisibility(View.VISIBLE);
            firstProfileFrame.setVisibility(View.VISIBLE);

            // Each filled slot gets its own fixed border color; a stealth user later resets it to
            // 0.
            firstAvatar.setBorderColor(Color.parseColor("#FFC31D"));
            NewAssetsRankUserEntity first = rankUsers.get(2);
            // With hideName set, "Alice" becomes "**lice".
            String firstNickname = maskNickname(first.getNickname());
            firstName.setText(firstNickname);
            UserInfoBinder.bindGender(firstGender, first.getGender());


            // These views are made visible unconditionally; the type branch below then narrows the
            // noble badge for each user.
            firstLevel.setVisibility(View.VISIBLE);
            firstVipLevel.setVisibility(View.VISIBLE);
            firstNobleLevel.setVisibility(View.VISIBLE);
            firstGender.setVisibility(View.VISIBLE);

            // The numeric second argument selects which kind of level UserInfoBinder renders into
            // the view; every slot uses the same numbers.
            UserInfoBinder.bindLevel(firstLevel, 1, first.getLevel());
            UserInfoBinder.bindLevel(firstVipLevel, 2, first.getVipLevel());
            UserInfoBinder.bindLevel(firstNobleLevel, 5, first.getNobelLevel());
            // Consume-type users show a noble badge only when their noble level is positive, with
            // no anchor badge or live marker. Other users get the reverse: no noble badge, an
            // anchor badge when the anchor level is positive, and a live marker when they have a
            // live entry with a non-empty vid.
            if ("consume".equals(first.getType())
                    || "monthconsume".equals(first.getType())
                    || "weekconsume".equals(first.getType())
                    || "yearconsume".equals(first.getType())) {
                firstNobleLevel.setVisibility(first.getNobelLevel() > 0 ? View.VISIBLE : View.GONE);
                firstAnchorLevel.setVisibility(View.GONE);
                firstLiving.setVisibility(View.GONE);
            } else {
                firstNobleLevel.setVisibility(View.GONE);
                UserInfoBinder.bindLevel(firstAnchorLevel, 3, first.getAnchorLevel());
                firstAnchorLevel.setVisibility(first.getAnchorLevel() > 0 ? View.VISIBLE : View.GONE);
                if (first.getLive() == null || TextUtils.isEmpty(first.getLive().getVid())) {
                    firstLiving.setVisibility(View.GONE);
                } else {
                    firstLiving.setVisibility(View.VISIBLE);
                    // The live icon is loaded through Glide only when a context is present; the
                    // marker itself is made visible either way.
                    if (context != null) {
                        Glide.with(context)
                                .load(R.drawable.ic_on_living)
                                .into(firstLiving);
                    }
                }
            }

            // This override runs after the live-marker logic, so a stealth user always ends with
            // the marker hidden and the info layout and profile frame collapsed, whatever was set
            // above.
            if (first.getStealth() && !showRealNames) {
                firstName.setText(R.string.mystery_man);
                firstAvatar.setImageResource(R.drawable.ic_mystery_man);
                firstAvatar.setBorderColor(0);
                firstLiving.setVisibility(View.GONE);
                firstInfoLayout.setVisibility(View.GONE);
                firstProfileFrame.setVisibility(View.GONE);
            } else {
                UserInfoBinder.loadAvatar(context, first.getLogoUrl(), firstAvatar);
            }
            // The amount goes on its own line under the label, e.g. a label followed by "\n" and
            // 1200 shows as two lines.
            if (isConsume) {
                firstCoin.setText(contributeEcoin + "\n" + first.getRiceCoin());
            } else {
                firstCoin.setText(riceRole + "\n" + first.getRiceCoin());
            }
            // With exactly three entries, only the first slot is filled, because index 3 would be
            // out of range.
            if (3 >= rankUsers.size()) {
                return;
            }
            secondRankLayout.setVisibility(View.VISIBLE);
            secondInfoLayout.setVisibility(View.VISIBLE);
            secondProfileFrame.setVisibility(View.VISIBLE);

            // The second slot repeats the first slot's steps on index 3, except that its coin text
            // is set before the stealth override; the two steps touch different views, so the
            // order has no effect.
            secondAvatar.setBorderColor(Color.parseColor("#B1B1B1"));
            NewAssetsRankUserEntity second = rankUsers.get(3);
            String secondNickname = maskNickname(second.getNickname());
            secondName.setText(secondNickname);
            UserInfoBinder.bindGender(secondGender, second.getGender());

            secondLevel.setVisibility(View.VISIBLE);
            secondVipLevel.setVisibility(View.VISIBLE);
            secondNobleLevel.setVisibility(View.VISIBLE);
            secondGender.setVisibility(View.VISIBLE);

            UserInfoBinder.bindLevel(secondLevel, 1, second.getLevel());
            UserInfoBinder.bindLevel(secondVipLevel, 2, second.getVipLevel());
            UserInfoBinder.bindLevel(secondNobleLevel, 5, second.getNobelLevel());
            if ("consume".equals(second.getType())
                    || "monthconsume".equals(second.getType())
                    || "weekconsume".equals(second.getType())
                    || "yearconsume".equals(second.getType())) {
                secondNobleLevel.setVisibility(second.getNobelLevel() > 0 ? View.VISIBLE : View.GONE);
                secondAnchorLevel.setVisibility(View.GONE);
                secondLiving.setVisibility(View.GONE);
            } else {
                secondNobleLevel.setVisibility(View.GONE);
                UserInfoBinder.bindLevel(secondAnchorLevel, 3, second.getAnchorLevel());
                secondAnchorLevel.setVisibility(second.getAnchorLevel() > 0 ? View.VISIBLE : View.GONE);
                if (second.getLive() == null || TextUtils.isEmpty(second.getLive().getVid())) {
                    secondLiving.setVisibility(View.GONE);
                } else {
                    secondLiving.setVisibility(View.VISIBLE);
                    if (context != null) {
                        Glide.with(context)
                                .load(R.drawable.ic_on_living)
                                .into(secondLiving);
                    }
                }
            }
            if (isConsume) {
                secondCoin.setText(contributeEcoin + "\n" + second.getRiceCoin());
            } else {
                secondCoin.setText(riceRole + "\n" + second.getRiceCoin());
            }

            if (second.getStealth() && !showRealNames) {
                secondName.setText(R.string.mystery_man);
                secondAvatar.setImageResource(R.drawable.ic_mystery_man);
                secondAvatar.setBorderColor(0);
                secondLiving.setVisibility(View.GONE);
                secondInfoLayout.setVisibility(View.GONE);
                secondProfileFrame.setVisibility(View.GONE);
            } else {
                UserInfoBinder.loadAvatar(context, second.getLogoUrl(), secondAvatar);
            }

            // Index 4 exists only when the list has five or more entries.
            if (4 >= rankUsers.size()) {
                return;
            }
            thirdRankLayout.setVisibility(View.VISIBLE);
            thirdInfoLayout.setVisibility(View.VISIBLE);
            thirdProfileFrame.setVisibility(View.VISIBLE);

            thirdAvatar.setBorderColor(Color.parseColor("#DF8F59"));
            // The third slot repeats the same steps on index 4; here the live marker is made
            // visible after the Glide load rather than before, with the same end state.
            final NewAssetsRankUserEntity third = rankUsers.get(4);
            String thirdNickname = maskNickname(third.getNickname());
            thirdName.setText(thirdNickname);
            UserInfoBinder.bindGender(thirdGender, third.getGender());

            thirdLevel.setVisibility(View.VISIBLE);
            thirdVipLevel.setVisibility(View.VISIBLE);
            thirdNobleLevel.setVisibility(View.VISIBLE);
            thirdGender.setVisibility(View.VISIBLE);

            UserInfoBinder.bindLevel(thirdLevel, 1, third.getLevel());
            UserInfoBinder.bindLevel(thirdVipLevel, 2, third.getVipLevel());
            UserInfoBinder.bindLevel(thirdNobleLevel, 5, third.getNobelLevel());
            if ("consume".equals(third.getType())
                    || "monthconsume".equals(third.getType())
                    || "weekconsume".equals(third.getType())
                    || "yearconsume".equals(third.getType())) {
                thirdNobleLevel.setVisibility(third.getNobelLevel() > 0 ? View.VISIBLE : View.GONE);
                thirdAnchorLevel.setVisibility(View.GONE);
                thirdLiving.setVisibility(View.GONE);
            } else {
                thirdNobleLevel.setVisibility(View.GONE);
                UserInfoBinder.bindLevel(thirdAnchorLevel, 3, third.getAnchorLevel());
                thirdAnchorLevel.setVisibility(third.getAnchorLevel() > 0 ? View.VISIBLE : View.GONE);
                if (third.getLive() == null || TextUtils.isEmpty(third.getLive().getVid())) {
                    thirdLiving.setVisibility(View.GONE);
                } else {
                    if (context != null) {
                        Glide.with(context)
                                .load(R.drawable.ic_on_living)
                                .into(thirdLiving);
                    }
                    thirdLiving.setVisibility(View.VISIBLE);

                }
            }
            if (isConsume) {
                thirdCoin.setText(contributeEcoin + "\n" + third.getRiceCoin());
            } else {
                thirdCoin.setText(riceRole + "\n" + third.getRiceCoin());
            }

            if (third.getStealth() && !showRealNames) {
                thirdName.setText(R.string.mystery_man);
                thirdAvatar.setImageResource(R.drawable.ic_mystery_man);
                thirdAvatar.setBorderColor(0);
                thirdLiving.setVisibility(View.GONE);
                thirdInfoLayout.setVisibility(View.GONE);
                thirdProfileFrame.setVisibility(View.GONE);
            } else {
                UserInfoBinder.loadAvatar(context, third.getLogoUrl(), thirdAvatar);
            }

        }
    }

    /**
     * Replaces the first character with two asterisks: "Bob" gives "**ob" and a one-character name
     * "X" gives "**"; null or empty names, and every name while hideName is false, are returned
     * unchanged.
     */
    private String maskNickname(String nickName) {
        if (hideName && !TextUtils.isEmpty(nickName)) {
            return "**" + nickName.substring(1);
        }
        return nickName;
    }

    /**
     * Has no effect until onBindViews has found the halo view.
     */
    public void setHaloResource(int resId) {
        if (halo != null) {
            halo.setImageResource(resId);
        }
    }

    /**
     * Has no effect until onBindViews has found the rostrum view.
     */
    public void setRostrumResource(int resId) {
        if (rostrumImage != null) {
            rostrumImage.setImageResource(resId);
        }
    }

    /**
     * Takes effect on the next bindRankUsers call, so set it before the list is bound for names to
     * be masked.
     */
    public void setHideName(boolean hideName) {
        this.hideName = hideName;
    }

    /**
     * Callbacks for taps on the first, second and third podium avatars, dispatched by
     * avatarClickHandler.
     */
    public interface TopRankClickListener {
        void onFirstAvatarClick();

        void onSecondAvatarClick();

        void onThirdAvatarClick();
    }

    /**
     * The handler reads this field on each tap, so the listener can be set or replaced at any
     * time, and null turns dispatch off.
     */
    public void setRankClickListener(TopRankClickListener listener) {
        this.rankClickListener = listener;
    }
}
