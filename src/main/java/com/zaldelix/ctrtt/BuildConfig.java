package com.zaldelix.ctrtt;

public final class BuildConfig {

	public static final String FLAVOR = "paid";
}
