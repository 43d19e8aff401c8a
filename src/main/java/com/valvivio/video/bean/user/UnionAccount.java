/*
 * Fully mutable row with a logo, name, nickname and itemType. Every field has a setter, so rows,
 * including the add row, can be built in code.
 */
package com.valvivio.video.bean.user;

/** A row of the bound-accounts list; itemType 0 is an account, any other value the "add" row. */
public class UnionAccount {
    private String logoUrl;
    private String name;
    private String nickname;
    /**
     * itemType defaults to 0, so a row made with new counts as an account row until setItemType
     * changes it.
     */
    private int itemType;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
