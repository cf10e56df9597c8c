package res

import com.coloros.activation.R

/** The layout ids DetailPolicyActivity names, taken from the app's R. */
object LayoutRes {
    const val activity_detail_policy = R.layout.activity_detail_policy
}

/** The view ids DetailPolicyActivity names. */
object IdRes {
    const val use_content = R.id.use_content
}

/** The strings DetailPolicyActivity names. */
object StringRes {
    const val privacy_policy = R.string.privacy_policy
    const val activation_use_content = R.string.activation_use_content
}

/** The colours DetailPolicyActivity names. */
object ColorRes {
    const val span_click_text_blue = R.color.span_click_text_blue
}
