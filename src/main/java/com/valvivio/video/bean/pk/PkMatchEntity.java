/*
 * Gives the matched anchor's nickname and logo URL. ChatMessageEntity uses it for both pk_match
 * and pk_assign_invite.
 */
package com.valvivio.video.bean.pk;

/** The anchor a PK was matched with. */
public class PkMatchEntity {
    private String otherSideNickname;
    private String otherSideLogoUrl;

    public String getOtherSideNickname() {
        return otherSideNickname;
    }

    public String getOtherSideLogoUrl() {
        return otherSideLogoUrl;
    }
}
