/*
 * A WebView with JavaScript switched on at construction, so every page it loads runs its scripts;
 * the annotation only silences the lint warning about that.
 */
package com.hy.trading.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * h5弹窗的WebView, with JavaScript on for the pages' bridges.
 */
@SuppressLint("SetJavaScriptEnabled")
class CommonWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
    }
}
