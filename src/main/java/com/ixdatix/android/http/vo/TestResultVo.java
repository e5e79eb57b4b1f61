/*
 * Holds a test result as three strings that can be put in a Bundle or Intent. It has no getters or
 * setters, so its values are set only by reflection (such as Gson) or by reading a Parcel.
 * writeToParcel and the Parcel constructor must keep the order id, rate, test_status.
 */
package com.ixdatix.android.http.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of the user's last test of a course: its id, the rate and the test_status.
 */
public class TestResultVo implements Parcelable {

    private String id;
    private String rate;
    private String test_status;

    public TestResultVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.rate);
        dest.writeString(this.test_status);
    }

    protected TestResultVo(Parcel in) {
        this.id = in.readString();
        this.rate = in.readString();
        this.test_status = in.readString();
    }

    public static final Parcelable.Creator<TestResultVo> CREATOR = new Parcelable.Creator<TestResultVo>() {
        @Override
        public TestResultVo createFromParcel(Parcel source) {
            return new TestResultVo(source);
        }

        @Override
        public TestResultVo[] newArray(int size) {
            return new TestResultVo[size];
        }
    };
}
