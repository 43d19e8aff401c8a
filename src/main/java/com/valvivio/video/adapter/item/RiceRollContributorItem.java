/*
 * Binds one row of a rice-roll contributor list: onBindViews caches the row's views, and
 * onUpdateViews casts the row object to NewRankUserEntity and passes it to bindContributor. That
 * method fills in the rank, name, amount, avatar, gender and level badges. Stealth contributors
 * are shown with the mystery-man name and avatar instead.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easylive.secretchat.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.NewRankUserEntity;
import com.valvivio.video.utils.UserInfoBinder;
import com.valvivio.video.view.MyUserPhoto;

public class RiceRollContributorItem implements AdapterItem {
    private Context context;

    private TextView rankText;
    private TextView contributorName;
    private TextView riceRollValue;
    private TextView genderText;
    private MyUserPhoto photo;
    private TextView levelText;
    private ImageView vipLevelIcon;
    private ImageView authorIcon;
    private ImageView nobleIcon;
    @Override
    public int getLayoutResId() {
        return com.ccvideo.R.layout.item_rice_roll_contributor;
    }

    @Override
    public void onUpdateViews(Object obj, int position) {
        NewRankUserEntity contributor = (NewRankUserEntity) obj;
        bindContributor(contributor, position);
    }

    public RiceRollContributorItem(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViews(View view) {
        rankText = view.findViewById(R.id.ranking_tv);
        contributorName = view.findViewById(R.id.contributor_tv);
        genderText = view.findViewById(R.id.user_gender_tv);
        riceRollValue = view.findViewById(R.id.contribute_value);
        photo = view.findViewById(R.id.contribute_photo);
        levelText = view.findViewById(R.id.user_level_tv);
        vipLevelIcon = view.findViewById(R.id.user_vip_level_iv);
        authorIcon = view.findViewById(R.id.user_vip_author_iv);
        nobleIcon = view.findViewById(R.id.user_vip_noble_iv);
    }

    @Override
    public void onSetViews() {

    }

    public void bindContributor(NewRankUserEntity entity, int position) {
        // Numbers are joined with "" to become text, e.g. rank 7 is shown as "7".
        rankText.setText(entity.getRank() + "");
        contributorName.setText(entity.getNickname());
        riceRollValue.setText(entity.getRiceroll() + "");
        photo.setIsVip(entity.getVip());
        UserInfoBinder.bindGender(genderText, entity.getGender());
        UserInfoBinder.bindLevel(levelText, 1, entity.getLevel());
        UserInfoBinder.bindLevel(vipLevelIcon, 2, entity.getVip_level());
        // This runs after bindLevel, so the level view ends up showing the plain level number,
        // whatever text bindLevel set.
        levelText.setText(entity.getLevel() + "");
        // Only a list_stealth value of 1 hides the contributor; any other value loads the real
        // avatar.
        if (entity.getList_stealth() == 1) {
            contributorName.setText(com.ccvideo.R.string.mystery_man);
            photo.setImageResource(com.ccvideo.R.drawable.ic_mystery_man);
        } else {
            UserInfoBinder.loadAvatar(context, entity.getLogourl(), photo);
        }
        // The author badge is hidden on every bind, whatever the entity holds.
        authorIcon.setVisibility(View.GONE);
        // The numeric second argument selects which kind of level UserInfoBinder renders; the
        // noble badge uses the same number as the noble badges in the podium item.
        UserInfoBinder.bindLevel(nobleIcon, 5, entity.getNoble_level());
    }
}
