package com.nf.ad;

import com.nf.adapter.BaseAdapter;

/**
 * The ad library's adapter, registered under "AdLib": the base of the MAX manager
 * (report.AdEventReporter).
 */
public class AdBase extends BaseAdapter {
}
