package com.valvivio.video.bean.user;

/** A page of rice-roll contributors (new ranking). */
public class NewRiceRollContributorEntityArray {
}
