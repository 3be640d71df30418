/*
 * Poolable object type whose constructor creates an org.json JSONObject.
 */
package com.nf.util;

import org.json.JSONObject;

import pool.Poolable;

public class NFJson extends Poolable {
    public NFJson() {
        new JSONObject();
    }
}
