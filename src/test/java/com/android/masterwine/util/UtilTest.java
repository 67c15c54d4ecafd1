package com.android.masterwine.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks the contact, profile and feedback forms rest on. */
public class UtilTest {

	@Test
	public void mobileNumbersAreElevenDigitsFromThirteen() {
		assertTrue(Util.isMobileNO("13812345678"));
		assertTrue(Util.isMobileNO("18600001111"));
		assertFalse(Util.isMobileNO("1381234567"));
		assertFalse(Util.isMobileNO("12812345678"));
		assertFalse(Util.isMobileNO("021-62345678"));
	}

	@Test
	public void emailNeedsNameAtDomain() {
		assertTrue(Util.isEmail("wang.li@example.com.cn"));
		assertFalse(Util.isEmail("wang.li@example"));
		assertFalse(Util.isEmail("wang li@example.com"));
		assertFalse(Util.isEmail("小王"));
	}
}
