/*
 * Holds one page of payment records: the Record list, next as the start of the following page, and
 * total over all pages. Each Record gives a title, a long amount and a time.
 */
package com.valvivio.video.bean.pay;

import java.util.List;

/** A page of payment records: the records, the start of the next page and the total of all. */
public class PayCommonRecordEntityArray {
    private List<Record> records;
    private int next;
    private long total;

    public List<Record> getRecords() {
        return records;
    }

    public int getNext() {
        return next;
    }

    public long getTotal() {
        return total;
    }

    /** One record: what it was, its amount and when. */
    public static class Record {
        private String title;
        private long amount;
        /**
         * time stays a String, so any date arithmetic needs parsing by the reader.
         */
        private String time;

        public String getTitle() {
            return title;
        }

        public long getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }
    }
}
