package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdWords conversion-tracking SDK (not served): the conversion is written to the
 * log instead of being reported.
 */
public class AdWordsConversionReporter {

	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		Log.d("AdWordsConversion", conversionId + "/" + label + " " + value);
	}
}
