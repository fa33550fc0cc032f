package com.zaldelix.zframework;

public final class BuildConfig {

	public static final String BUILD_TYPE = "release";
}
