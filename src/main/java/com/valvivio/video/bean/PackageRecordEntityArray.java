package com.valvivio.video.bean;

/** A page of the tool package records. */
public class PackageRecordEntityArray {
}
