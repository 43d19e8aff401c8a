package com.valvivio.video.bean;

/** The top contributors of an anchor. */
public class ContributorTopEntityArray {
}
