/*
 * Only the nested GiftsBean carries data: a read-only gift with id, name, picture, cost and cost
 * type.
 */
package com.valvivio.video.bean;

/** The gift list. */
public class GiftAllBean {
    /**
     * All fields have getters only. Ints default to zero and strings to null if never filled.
     */
    public static class GiftsBean {
        private int id;
        private String name;
        private String pic;
        private int cost;
        private int costType;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public int getCost() {
            return cost;
        }

        public int getCostType() {
            return costType;
        }
    }
}
