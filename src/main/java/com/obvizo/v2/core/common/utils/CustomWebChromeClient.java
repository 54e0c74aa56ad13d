package com.obvizo.v2.core.common.utils;

import android.webkit.WebChromeClient;

/**
 * The WebChromeClient of the app's web views (terms, credits, HTML widgets, live pages); it keeps
 * the platform's behaviour.
 */
public class CustomWebChromeClient extends WebChromeClient {
}
