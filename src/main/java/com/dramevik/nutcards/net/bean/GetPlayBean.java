/*
 * Record for a playback room that Android can pass in a Parcel. It holds ids, RTMP, HLS and FLV
 * URL strings, a title, start and end date strings, a live flag and a background image string.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR is
 * what the platform uses to rebuild instances from a Parcel.
 */
package com.dramevik.nutcards.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPlayBean implements Parcelable{

    public int RoomId;
    public int CoachId;
    public int Cid;
    public String RtmpPlayURL;
    public String HlsPlayURL;
    public String FlvPlayURL;
    public String RoomTitle;
    public String StartDate;
    public String EndDate;
    public boolean IsLive;
    public String RoomBgImg;

    public GetPlayBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the format: RoomId, CoachId, Cid, then the six strings up to EndDate, then
     * IsLive, then RoomBgImg. The Parcel constructor reads them back in exactly this order, so
     * adding or moving a field means changing both methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.RoomId);
        dest.writeInt(this.CoachId);
        dest.writeInt(this.Cid);
        dest.writeString(this.RtmpPlayURL);
        dest.writeString(this.HlsPlayURL);
        dest.writeString(this.FlvPlayURL);
        dest.writeString(this.RoomTitle);
        dest.writeString(this.StartDate);
        dest.writeString(this.EndDate);
        // The flag is written as a byte, 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte(this.IsLive ? (byte) 1 : (byte) 0);
        dest.writeString(this.RoomBgImg);
    }

    protected GetPlayBean(Parcel in) {
        this.RoomId = in.readInt();
        this.CoachId = in.readInt();
        this.Cid = in.readInt();
        this.RtmpPlayURL = in.readString();
        this.HlsPlayURL = in.readString();
        this.FlvPlayURL = in.readString();
        this.RoomTitle = in.readString();
        this.StartDate = in.readString();
        this.EndDate = in.readString();
        this.IsLive = in.readByte() != 0;
        this.RoomBgImg = in.readString();
    }

    public static final Creator<GetPlayBean> CREATOR = new Creator<GetPlayBean>() {
        @Override
        public GetPlayBean createFromParcel(Parcel source) {
            return new GetPlayBean(source);
        }

        @Override
        public GetPlayBean[] newArray(int size) {
            return new GetPlayBean[size];
        }
    };
}
