package com.obvizo.v2;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric (the Android host here): runs AppStartRun. Arguments are
 * key=value launch extras, or data=link for a link (see AppStartRun).
 */
public class AppStart {

	public static void main(String[] args) {
		// Set before runClasses, since Robolectric reads it when the run starts.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// AppStartRun splits on newlines, so an argument must not contain one.
		System.setProperty("app.args", String.join("\n", args));
		Result result = JUnitCore.runClasses(AppStartRun.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
