package com.raltarel.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raltarel.app.TestSupport;
import com.raltarel.app.util.ExpandShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@Test
	public void logsInWithRegisteredPassword() {
		Activity login = TestSupport.login("13800000001", "abc123");
		assertTrue(ExpandShareUtil.getLoginStatus(login));
		assertTrue(ExpandShareUtil.getUserInfo(login).getUid().length() > 0);
	}
}
