package com.velviria.core.action.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TipActivityInfo implements Parcelable {

    public static class DicBtn implements Parcelable {
        public String title;//标题
        public String action;//事件
        public String actioncontent;//参数

        public DicBtn() {
        }

        public DicBtn(String title, String action, String actioncontent) {
            this.title = title;
            this.action = action;
            this.actioncontent = actioncontent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.action);
            dest.writeString(this.actioncontent);
        }

        protected DicBtn(Parcel in) {
            this.title = in.readString();
            this.action = in.readString();
            this.actioncontent = in.readString();
        }

        public static final Parcelable.Creator<DicBtn> CREATOR = new Parcelable.Creator<DicBtn>() {
            @Override
            public DicBtn createFromParcel(Parcel source) {
                return new DicBtn(source);
            }

            @Override
            public DicBtn[] newArray(int size) {
                return new DicBtn[size];
            }
        };

        @Override
        public String toString() {
            return "DicBtn{" +
                    "title='" + title + '\'' +
                    ", action='" + action + '\'' +
                    ", actioncontent='" + actioncontent + '\'' +
                    '}';
        }
    }

    public String title;
    public String content;
    public List<DicBtn> button;

    public TipActivityInfo() {
    }

    public TipActivityInfo(String title, String content, List<DicBtn> button) {
        this.title = title;
        this.content = content;
        this.button = button;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeTypedList(this.button);
    }

    protected TipActivityInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.button = in.createTypedArrayList(DicBtn.CREATOR);
    }

    public static final Parcelable.Creator<TipActivityInfo> CREATOR = new Parcelable.Creator<TipActivityInfo>() {
        @Override
        public TipActivityInfo createFromParcel(Parcel source) {
            return new TipActivityInfo(source);
        }

        @Override
        public TipActivityInfo[] newArray(int size) {
            return new TipActivityInfo[size];
        }
    };
}
