package com.talvetro.psdk.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodeManagerTest {

	@Test
	public void encodeGivesOneRsaBlockInBase64AndIsRandomised() {
		String a = EncodeManager.encode(null, "pwd123");
		assertEquals(128, Base64Utils.decode(a).length);
		assertNotEquals(a, EncodeManager.encode(null, "pwd123"));
	}
}
