package com.coloros.backup.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每一项操作的结果反馈类，包含了类型，和操作结果
 */
public class ResultEntity implements Parcelable {
    /**
     * 操作成功的标志
     */
    public static final int SUCCESS = 0;

    /**
     * 操作失败的标志
     */
    public static final int FAIL = -1;

    /**
     * 没有该模块数据的标志
     */
    public static final int NO_CONTENT = -2;

    /**
     * 操作的模块可应用程序的类型
     */
    public static final int ENTITY_APP_ITEM = 0x00;

    /**
     * 操作的模块是个人数据模块的类型
     */
    public static final int ENTITY_PERSONAL_DATA_ITEM = 0x00;
    /**
     * 用来传递给具体操作类的自定义数据之 KEY
     */
    private String mKey;
    /**
     * Only mType, mResult, mKey, mComposeCount and mTotalCount are parcelled. mData1 is not, so it
     * arrives null on the receiving side.
     */
    private int mType;
    private int mResult; // 恢复返回值
    private String mData1;

    private int mComposeCount;
    private int mTotalCount;
    /**
     * CREATOR ,外部使用Parcelable 的接口
     */
    public static final Parcelable.Creator<ResultEntity> CREATOR = new Parcelable.Creator<ResultEntity>() {
        @Override
        public ResultEntity createFromParcel(Parcel in) {
            return new ResultEntity(in);
        }

        @Override
        public ResultEntity[] newArray(int size) {
            return new ResultEntity[size];
        }
    };

    /**
     * 确定操作结果的构造函数
     *
     * @param type   操作类型
     * @param result 操作结果
     */
    public ResultEntity(int type, int result) {
        this.mType = type;
        this.mResult = result;
    }

    /**
     * 确定操作结果的构造函数
     *
     * @param type   操作类型（应用程序数据 or 个人数据数据)
     * @param result 操作结果
     */
    public ResultEntity(int type, int result, int curCount, int totalCount, String data1) {
        this.mType = type;
        this.mResult = result;
        mComposeCount = curCount;
        mTotalCount = totalCount;
        mData1 = data1;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public void setCount(int curCount, int totalCount) {
        mComposeCount = curCount;
        mTotalCount = totalCount;
    }

    /**
     * private constructor
     */
    private ResultEntity(Parcel in) {
        // Reads must follow the exact order used in writeToParcel: type, result, key, current
        // count, total count.
        mType = in.readInt();
        mResult = in.readInt();
        mKey = in.readString();
        mComposeCount = in.readInt();
        mTotalCount = in.readInt();
    }

    /**
     * 设置操作结果
     *
     * @param result 操作结果
     */
    public void setResult(int result) {
        mResult = result;
    }

    /**
     * 获取操作结果
     *
     * @return 操作结果
     */
    public int getResult() {
        return mResult;
    }

    /**
     * 获取操作类型
     *
     * @return 操作类型
     */
    public int getType() {
        return mType;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /***
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.Always :0
     */
    @Override
    public int describeContents() {
        // No file descriptors or other special objects are carried, so 0 is returned.
        return 0;
    }

    /***
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be
     *              0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor.
        dest.writeInt(mType);
        dest.writeInt(mResult);
        dest.writeString(mKey);
        dest.writeInt(mComposeCount);
        dest.writeInt(mTotalCount);
    }

    public String getmData1() {
        return mData1;
    }

    public void setmData1(String mData1) {
        this.mData1 = mData1;
    }
}
