/*
 * A read-only int result that defaults to zero, which is not the success value.
 */
package com.valvivio.video.bean;

/** Result of a seat surpass; 1 is success. */
public class SurpassRankResultEntity {
    private int result;

    public int getResult() {
        return result;
    }
}
