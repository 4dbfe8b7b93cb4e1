/*
 * Uni module that the app registers under "FhWebviewModule"; it offers the mini-program no
 * methods of its own.
 */
package com.fh.unimodule.webview;

import io.dcloud.feature.uniapp.common.UniModule;

public class FhWebviewModule extends UniModule {
}
