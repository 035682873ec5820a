package com.netease.nis.bugrpt.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.crash.CrashInfo;
import com.netease.nis.bugrpt.user.AbstractNetClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

	@Test
	public void uploadSucceedsOnlyOn200() {
		final int[] code = {200};
		final String[] sent = new String[1];
		CrashHandler.setNetClient(new AbstractNetClient() {
			public Pair<Integer, String> send(String url, String data, int timeoutMs) {
				sent[0] = data;
				return new Pair<Integer, String>(code[0], "");
			}
		});
		assertTrue(CrashUploader.upload("{\"crash\":1}", UploadType.CRASH_LOG, false));
		assertEquals("{\"crash\":1}", sent[0]);
		code[0] = 500;
		assertFalse(CrashUploader.upload("{\"crash\":1}", UploadType.CRASH_LOG, true));
		CrashHandler.setNetClient(null);
	}

	@Test
	public void caughtExceptionsCappedAt100PerDayCrashesCountedApart() {
		CrashTimesStore store = new CrashTimesStore(RuntimeEnvironment.getApplication());
		CrashInfo caught = new CrashInfo(true, false);
		CrashInfo crash = new CrashInfo(false, false);
		assertFalse(store.isOverDailyLimit(caught));
		for (int i = 0; i < 100; i++) {
			store.incrementTimes(caught);
		}
		assertTrue(store.isOverDailyLimit(caught));
		store.incrementTimes(crash);
		assertFalse(store.isOverDailyLimit(crash));
	}
}
