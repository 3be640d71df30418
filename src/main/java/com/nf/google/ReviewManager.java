/*
 * Holds the Play review client that one request uses.
 */
package com.nf.google;

/**
 * One in-app review request: the Play review client it goes through.
 */
public class ReviewManager {
    public com.google.android.play.core.review.ReviewManager reviewClient;
}
