package app.trading.h5popup

import android.widget.PopupWindow

/**
 * 弹窗基类
 */
open class BasePopWindow : PopupWindow()
