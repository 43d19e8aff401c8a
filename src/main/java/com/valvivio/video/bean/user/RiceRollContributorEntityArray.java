package com.valvivio.video.bean.user;

/** A page of rice-roll contributors. */
public class RiceRollContributorEntityArray {
}
