/*
 * Poolable object type whose constructor creates a fastjson JSONObject.
 */
package com.nf.util;

import com.alibaba.fastjson.JSONObject;

import pool.Poolable;

public class NFFastJson extends Poolable {
    public NFFastJson() {
        new JSONObject();
    }
}
