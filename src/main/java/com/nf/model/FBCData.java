/*
 * One Remote Config entry as built by FBRemoteConfig, serialized with fastjson under the same
 * field names. Only the value field that matches mDataType is filled.
 */
package com.nf.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FBCData extends ModelBase {
    @JSONField(name = "mKey")
    public String mKey;// 数据的Key
    /**
     * Codes set by FBRemoteConfig: 2 long, 3 double, 4 boolean, 5 JSON, others plain string.
     */
    @JSONField(name = "mDataType")
    public int mDataType;// 该数据的类型，是Bool、Long、Double、(Json)String
    @JSONField(name = "mSource")
    public int mSource; // 获取的数据的来源，是静态还是远端
    @JSONField(name = "mBool")
    public boolean mBool;
    @JSONField(name = "mLong")
    public long mLong;
    @JSONField(name = "mDouble")
    public double mDouble;
    @JSONField(name = "mJson")
    public String mJson;
    @JSONField(name = "mStr")
    public String mStr;
    @JSONField(name = "mInt")
    public int mInt;


}
