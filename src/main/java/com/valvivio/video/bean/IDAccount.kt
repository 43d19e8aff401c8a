/*
 * Holds an account's name, token and logo URL and lets Android pass it between components as a
 * Parcel. writeToParcel and Creator must keep the same field order.
 */
package com.valvivio.video.bean

import android.os.Parcel
import android.os.Parcelable

data class IDAccount (
        var name: String,
        var token: String,
        var logoUrl: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(token)
        writeString(logoUrl)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<IDAccount> {
        /**
         * Fields are read back in the order writeToParcel wrote them, so reordering either side
         * swaps values.
         */
        override fun createFromParcel(source: Parcel): IDAccount = IDAccount(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )
        override fun newArray(size: Int): Array<IDAccount?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IDAccount> = Creator()
    }
}
