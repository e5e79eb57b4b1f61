/*
 * Bean for a certificate record holding a name, a numeric rate, a test status and an update
 * string, made Parcelable so it can be passed between Android components. Fields are parceled in
 * the order name, rate, test_status, updated.
 */
package com.ixdatix.android.http.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCertVo implements Parcelable {

    private String name;
    private double rate;
    private String test_status;
    private String updated;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getTest_status() {
        return test_status;
    }

    public void setTest_status(String test_status) {
        this.test_status = test_status;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public MyCertVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match the read at the same position in the Parcel constructor; swapping
        // two would give a field another's bytes, and a misplaced double for rate would misalign
        // the strings after it.
        dest.writeString(this.name);
        dest.writeDouble(this.rate);
        dest.writeString(this.test_status);
        dest.writeString(this.updated);
    }

    protected MyCertVo(Parcel in) {
        this.name = in.readString();
        this.rate = in.readDouble();
        this.test_status = in.readString();
        this.updated = in.readString();
    }

    public static final Parcelable.Creator<MyCertVo> CREATOR = new Parcelable.Creator<MyCertVo>() {
        @Override
        public MyCertVo createFromParcel(Parcel source) {
            return new MyCertVo(source);
        }

        @Override
        public MyCertVo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new MyCertVo[size];
        }
    };
}
