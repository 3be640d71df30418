package com.google.android.play.core.review;

/** Stand-in for Play Core's review token (see ReviewManager). */
public final class ReviewInfo {
}
