/*
 * A read-only reply: a status int and the running round as a BenchBean, which stays null when
 * never filled.
 */
package com.valvivio.video.bean;

import java.util.List;

/** Whether the anchor may start a seat-grab round now, and the round that is running. */
public class GrabBenchPermission {
    private int status;
    private BenchBean bench;

    public int getStatus() {
        return status;
    }

    public BenchBean getBench() {
        return bench;
    }

    /**
     * A round's start and end times as longs, plus the list of seat numbers in it.
     */
    public static class BenchBean {
        private long startTime;
        private long endTime;
        private List<String> benchNoList;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<String> getBenchNoList() {
            return benchNoList;
        }
    }
}
