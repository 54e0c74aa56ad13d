package com.obvizo.v2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
	@Test
	public void appPackage() {
		assertEquals("com.obvizo.zicabazac", RuntimeEnvironment.getApplication().getPackageName());
	}
}
