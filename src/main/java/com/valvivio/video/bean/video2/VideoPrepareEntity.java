/*
 * Read-only reply model with two nested read-only parts, owner and payInfo, reached through
 * getOwner and getPayInfo. Unlike VideoEntity2 it is not Serializable, and living is a boolean
 * rather than an int.
 */
package com.valvivio.video.bean.video2;

/** Reply of the prepare request before a video plays: owner, play link and payment state. */
public class VideoPrepareEntity {
    private String vid;
    private String playUrl;
    private int permission;
    private boolean living;
    private boolean manager;
    private OwnerEntity owner;
    private PayInfoEntity payInfo;

    public String getVid() {
        return vid;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPermission() {
        return permission;
    }

    public boolean isLiving() {
        return living;
    }

    public boolean isManager() {
        return manager;
    }

    public OwnerEntity getOwner() {
        return owner;
    }

    public PayInfoEntity getPayInfo() {
        return payInfo;
    }

    /**
     * Holds the owner's name, nick and logourl strings; getOwner returns null when owner was never
     * set, so check it before reading these.
     */
    public static class OwnerEntity {
        private String name;
        private String nick;
        private String logourl;

        public String getName() {
            return name;
        }

        public String getNick() {
            return nick;
        }

        public String getLogourl() {
            return logourl;
        }
    }

    /**
     * Payment figures: ecoin and price are long, ticket and useTicket are int, and getPayInfo is
     * null when payInfo was never set.
     */
    public static class PayInfoEntity {
        private long ecoin;
        private long price;
        private int ticket;
        private int useTicket;

        public long getEcoin() {
            return ecoin;
        }

        public long getPrice() {
            return price;
        }

        public int getTicket() {
            return ticket;
        }

        public int getUseTicket() {
            return useTicket;
        }
    }
}
