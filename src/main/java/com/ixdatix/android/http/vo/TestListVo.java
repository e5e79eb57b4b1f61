/*
 * Parcelable bundle of a test result object, a time value and a list of questions, letting a whole
 * test travel between Android components.
 */
package com.ixdatix.android.http.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TestListVo implements Parcelable {

    private TestResultVo test;
    private int test_time;
    private ArrayList<QuestionVo> resultList;

    public TestResultVo getTest() {
        return test;
    }

    public void setTest(TestResultVo test) {
        this.test = test;
    }

    public ArrayList<QuestionVo> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<QuestionVo> resultList) {
        this.resultList = resultList;
    }

    public int getTest_time() {
        return test_time;
    }

    public void setTest_time(int test_time) {
        this.test_time = test_time;
    }

    public TestListVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name ahead of the object, which is why the reader
        // passes TestResultVo's class loader; a null test is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.test, flags);
        dest.writeInt(this.test_time);
        dest.writeTypedList(this.resultList);
    }

    protected TestListVo(Parcel in) {
        this.test = in.readParcelable(TestResultVo.class.getClassLoader());
        this.test_time = in.readInt();
        // createTypedArrayList rebuilds each element through QuestionVo.CREATOR; a null list from
        // writeTypedList comes back null, an empty one as an empty ArrayList.
        this.resultList = in.createTypedArrayList(QuestionVo.CREATOR);
    }

    public static final Parcelable.Creator<TestListVo> CREATOR = new Parcelable.Creator<TestListVo>() {
        @Override
        public TestListVo createFromParcel(Parcel source) {
            return new TestListVo(source);
        }

        @Override
        public TestListVo[] newArray(int size) {
            return new TestListVo[size];
        }
    };
}
