/*
 * Describes one entry of the viewing history, with the video's metadata and counters, and flattens
 * it to and from a Parcel. writeToParcel writes all 21 fields in constructor order, and
 * Creator.createFromParcel reads them back in that same order, so both must change together.
 */
package com.valvivio.video.bean.video2

import android.os.Parcel
import android.os.Parcelable

/** 观看历史 */
data class MyViewedVideoEntity(
    val vid: String,
    val name: String,
    val nickName: String,
    val shareUrl: String,
    val shareThumbUrl: String,
    val permission: Int,
    val mode: Int,
    val living: Boolean,
    val status: Int,
    val startTime: String,
    val stopTime: String,
    val title: String,
    val topicId: Int,
    val horizontal: Int,
    val duration: Long,
    val watchCount: Int,
    val likeCount: Int,
    val commentCount: Int,
    val watchingCount: Int,
    val location: String,
    val thumbUrl: String,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(vid)
            writeString(name)
            writeString(nickName)
            writeString(shareUrl)
            writeString(shareThumbUrl)
            writeInt(permission)
            writeInt(mode)
            // The Boolean is stored as an Int, 1 for true and 0 for false; createFromParcel turns
            // any non-zero value back into true.
            writeInt((if (living) 1 else 0))
            writeInt(status)
            writeString(startTime)
            writeString(stopTime)
            writeString(title)
            writeInt(topicId)
            writeInt(horizontal)
            // duration is the only Long, so it must be read with readLong at this same position;
            // an Int read here would shift every later field.
            writeLong(duration)
            writeInt(watchCount)
            writeInt(likeCount)
            writeInt(commentCount)
            writeInt(watchingCount)
            writeString(location)
            writeString(thumbUrl)
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    class Creator : Parcelable.Creator<MyViewedVideoEntity> {
        /**
         * Each readString()!! throws NullPointerException if the parcel holds null in that slot.
         */
        override fun createFromParcel(source: Parcel): MyViewedVideoEntity = MyViewedVideoEntity(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt() != 0,
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readLong(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
        )
        /**
         * Returns an array of the requested size filled with nulls, used when a Parcelable array
         * is unparcelled.
         */
        override fun newArray(size: Int): Array<MyViewedVideoEntity?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android finds the creator through this static CREATOR field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MyViewedVideoEntity> = Creator()
    }
}
