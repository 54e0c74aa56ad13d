package com.obvizo.v2.core.common.utils;

import android.webkit.WebViewClient;

/**
 * The WebViewClient of the app's web views; the screens override its link handling.
 */
public class CustomWebViewClient extends WebViewClient {
}
