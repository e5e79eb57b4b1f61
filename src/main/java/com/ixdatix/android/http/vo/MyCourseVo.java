/*
 * Bean for one course entry that also inherits the no-result flag and error message from
 * NoResultVO, made Parcelable so it can be passed between Android components. Its fifteen own
 * fields go through writeToParcel and the protected Parcel constructor in one shared order, and
 * CREATOR ties that constructor to the framework.
 */
package com.ixdatix.android.http.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCourseVo extends NoResultVO implements Parcelable {

    private String id;
    private String course_status;
    private String create_date;
    private String status;
    private String description;
    private String name;
    private String image;
    private int page_num;
    private String test_status;
    private int is_expire;
    private int test_cnt;
    private String charge_type;
    private int is_begin;
    private int test_cnt2;
    /**
     * Kept as a long next to the string create_date; it is the only long in the parcel, written
     * with writeLong and read with readLong so all 64 bits survive.
     */
    private long create_date2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse_status() {
        return course_status;
    }

    public void setCourse_status(String course_status) {
        this.course_status = course_status;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) for callers that fill the bean
     * through setters.
     */
    public MyCourseVo() {
    }

    public String getTest_status() {
        return test_status;
    }

    public void setTest_status(String test_status) {
        this.test_status = test_status;
    }

    public int getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(int is_expire) {
        this.is_expire = is_expire;
    }

    public int getTest_cnt() {
        return test_cnt;
    }

    public void setTest_cnt(int test_cnt) {
        this.test_cnt = test_cnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel layout: each write must sit at the same position as its read
        // in the Parcel constructor, so a new field has to be added at the same place in both, for
        // example at the end.
        dest.writeString(this.id);
        dest.writeString(this.course_status);
        dest.writeString(this.create_date);
        dest.writeString(this.status);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeString(this.image);
        // page_num, is_expire, test_cnt, is_begin and test_cnt2 are ints; reading any of them as a
        // different type would shift every later field.
        dest.writeInt(this.page_num);
        dest.writeString(this.test_status);
        dest.writeInt(this.is_expire);
        dest.writeInt(this.test_cnt);
        dest.writeString(this.charge_type);
        dest.writeInt(this.is_begin);
        dest.writeInt(this.test_cnt2);
        dest.writeLong(this.create_date2);
    }

    /**
     * The implicit super() call runs NoResultVO's default constructor and nothing here reads its
     * fields, so noResult comes back false and errorMsg null whatever the sender held.
     */
    protected MyCourseVo(Parcel in) {
        this.id = in.readString();
        this.course_status = in.readString();
        this.create_date = in.readString();
        this.status = in.readString();
        this.description = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.page_num = in.readInt();
        this.test_status = in.readString();
        this.is_expire = in.readInt();
        this.test_cnt = in.readInt();
        this.charge_type = in.readString();
        this.is_begin = in.readInt();
        this.test_cnt2 = in.readInt();
        this.create_date2 = in.readLong();
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of the requested size with all slots null.
     */
    public static final Creator<MyCourseVo> CREATOR = new Creator<MyCourseVo>() {
        @Override
        public MyCourseVo createFromParcel(Parcel source) {
            return new MyCourseVo(source);
        }

        @Override
        public MyCourseVo[] newArray(int size) {
            return new MyCourseVo[size];
        }
    };

    /**
     * charge_type, is_begin, test_cnt2 and create_date2 sit at the tail of the parcel, after
     * test_cnt.
     */
    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public int getIs_begin() {
        return is_begin;
    }

    public void setIs_begin(int is_begin) {
        this.is_begin = is_begin;
    }

    public int getTest_cnt2() {
        return test_cnt2;
    }

    public void setTest_cnt2(int test_cnt2) {
        this.test_cnt2 = test_cnt2;
    }

    public long getCreate_date2() {
        return create_date2;
    }

    public void setCreate_date2(long create_date2) {
        this.create_date2 = create_date2;
    }
}
