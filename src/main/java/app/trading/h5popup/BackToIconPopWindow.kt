/*
 * Shows a small wrap-sized popup holding one image. Tapping the image lazily creates a single
 * GoodsShelvesPopWindow for the same activity, loads the URL held in PopUrl.url into its web view,
 * locks the activity to portrait and shows it centred over the activity's decor view. The
 * constructor sets the size before inflating the layout.
 */
package app.trading.h5popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hy.trading.R
import app.trading.h5popup.config.PopUrl

/**
 *返回popupWindow图标
 */
class BackToIconPopWindow(activity: Activity) : BasePopWindow(), View.OnClickListener {

    lateinit var backToIcon: ImageView

    /**
     * Created on the first tap and kept, so later taps reuse the same shelves window instead of
     * building a new web view.
     */
    private var popWindow: GoodsShelvesPopWindow? = null
    private var activity: Activity = activity

    init {
        configureWindow()
        initView()
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_window_back_to, null)
        backToIcon = contentView.findViewById(R.id.backToIconImg)
        backToIcon.setOnClickListener(this)
    }

    // popupWindow初始化的一些设置
    private fun configureWindow() {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    // 返回图标点击监听回调
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.backToIconImg -> {
                popWindow = popWindow ?: GoodsShelvesPopWindow(activity)
                popWindow?.let { window ->
                    if (!window.isShowing) {
                        window.mWebView.loadUrl(PopUrl.url.value)
                        window.activity.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        window.showAtLocation(
                            window.activity.window.decorView,
                            Gravity.CENTER,
                            0,
                            0
                        )
                    }
                }
            }
        }
    }
}
