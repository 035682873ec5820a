/*
 * Periodically restarts every push-service component reported for the application, but at most
 * once per threshold window, using a wake time persisted in SdkSettings. Each run compares the
 * current time in seconds with the stored time and returns early when they are close enough.
 * Otherwise it stores the new time and starts each component by explicit intent. A
 * SecurityException from lookup or start is logged and ends the run.
 */
package cn.jpush.android.service;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.SdkSettings;
import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.Logger;

import java.util.List;

final class ServiceWakeTask implements Runnable {

	private static final String[] STRINGS;

	// Decodes the XOR-obfuscated string table.
	static {
		String[] table = new String[5];
		String source = "";
		int step = -1;
		int slot = 0;
		decode: while (true) {
			char[] chars = source.toCharArray();
			int length = chars.length;
			int index;
			int xorPending;
			if (length <= 1) {
				index = 0;
				xorPending = 1;
			} else {
				index = 0;
				xorPending = 0;
			}
			while (true) {
				if (xorPending != 0) {
					int keyIndex = index;
					while (true) {
						char c = chars[index];
						int key;
						switch (keyIndex % 5) {
							case 0:
								key = 66;
								break;
							case 1:
								key = 75;
								break;
							case 2:
								key = 43;
								break;
							case 3:
								key = 14;
								break;
							default:
								key = 19;
								break;
						}
						chars[index] = (char) (c ^ key);
						keyIndex++;
						if (length != 0) {
							break;
						}
						index = length;
					}
					index = keyIndex;
					xorPending = 0;
					continue;
				}
				if (length <= index) {
					String value = new String(chars).intern();
					switch (step) {
						case 0:
							table[slot] = value;
							source = "";
							slot = 2;
							step = 1;
							break;
						case 1:
							table[slot] = value;
							source = "";
							step = 2;
							slot = 3;
							break;
						case 2:
							table[slot] = value;
							slot = 4;
							source = "";
							step = 3;
							break;
						case 3:
							table[slot] = value;
							STRINGS = table;
							break decode;
						default:
							table[slot] = value;
							source = "";
							step = 0;
							slot = 1;
							break;
					}
					break;
				}
				xorPending = 1;
			}
		}
	}

	/**
	 * Minimum gap in seconds between wakes; a run within this distance of the stored time does
	 * nothing.
	 */
	final long thresholdSeconds;

	final PushService pushService;

	ServiceWakeTask(
			final PushService pushService,
			final long thresholdSeconds) {
		this.pushService = pushService;
		this.thresholdSeconds = thresholdSeconds;
	}

	@Override
	public final void run() {
		try {
			final long now = System.currentTimeMillis() / 1000;

			final long previous = SdkSettings.getLastWakeTime();

			new StringBuilder(
					STRINGS[1]).append(now).append(
					STRINGS[4]).append(previous);

			Logger.debug();

			// A stored value of -1 means no wake has been recorded, so the check is skipped and
			// the wake goes ahead.
			if ( -1 != previous) {

				final long previousSpace = now - previous;

				// Absolute difference, so a clock moved backwards also counts as recent: with a
				// threshold of 3600, a previous wake 1200 s earlier or 1200 s later skips the run,
				// while one 4000 s earlier lets it proceed.
				if (Math.abs(previousSpace) <= thresholdSeconds) {
					new StringBuilder(STRINGS[0]).append(previousSpace);
					Logger.verbose();
					return;
				}
			}

			final List<ComponentName> names = AndroidUtil.getPushServiceComponents(pushService.getApplicationContext());
			// Stored before any service is started, so if a start throws midway, the time is
			// already saved and the remaining components wait for the next window; a throw from
			// the lookup above leaves the old time in place.
			SdkSettings.setLastWakeTime(now);

			// A null component list is treated as empty.
			for ( int i = 0, nSize = (names == null) ? 0 : names.size(); i < nSize; ++i) {
				final Intent intent = new Intent();
				intent.setComponent(names.get(i));
				if (Build.VERSION.SDK_INT >= 12) {
					// The value 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, which only exists from
					// API level 12, hence the version check.
					intent.setFlags(32);
				}

				pushService.startService(intent);
			}
		}
		catch (final SecurityException exception) {
			Logger.warn(STRINGS[2], STRINGS[3]);
			exception.printStackTrace();
		}
	}
}
