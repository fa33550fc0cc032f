package com.zaldelix.zframework.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZUtils {

	/**
	 * An executor of the given number of threads with an unbounded FIFO queue, so tasks run in
	 * call order; idle threads end after keepAliveSeconds.
	 */
	public static ThreadPoolExecutor executor(int threads, int keepAliveSeconds) {
		// A thread count below 1 makes the constructor throw IllegalArgumentException.
		ThreadPoolExecutor exe = new ThreadPoolExecutor(threads, threads, keepAliveSeconds,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		// Core threads may now time out, so keepAliveSeconds 0 throws IllegalArgumentException
		// here.
		exe.allowCoreThreadTimeOut(true);
		return exe;
	}
}
