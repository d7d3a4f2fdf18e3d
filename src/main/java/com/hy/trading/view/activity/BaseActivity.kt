/*
 * Acts as a View.OnClickListener that drops rapid repeat clicks through ClickUtils and forwards
 * the rest to the subclass's onViewClick. onCreate makes the status bar transparent with dark
 * icons and lets content draw beneath it.
 */
package com.hy.trading.view.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import lib.common.ui.util.click.ClickUtils

/**
 * 基础activity
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * 点击事件
     */
    abstract fun onViewClick(v: View)

    override fun onClick(v: View) {
        // 过滤快速重复点击
        if (ClickUtils.isFastClick()) {
            return
        }
        onViewClick(v)
    }

    /**
     * 显示toast
     */
    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    //设置状态栏样式
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.window
            .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LIGHT_STATUS_BAR draws
        // dark status icons for light backgrounds.
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The window must draw system bar backgrounds, or the statusBarColor set below has no
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }
}
