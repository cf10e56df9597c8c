/*
 * Shows whether the device is activated and lets the user register it by hand. onCreate binds the
 * views and defers a bottom-margin fix. It then shows a one-time privacy statement panel, hooks a
 * window-focus listener that pops a tip above the register button, and paints the card for the
 * current state. register() checks the network and shows a non-cancelable loading dialog, then
 * calls RegisterManager.register on the IO dispatcher inside the activity's own coroutine scope.
 * Its callbacks hop to the Main dispatcher to update the activated flag, the UI and statistics.
 * The scope lives from onCreate to onDestroy, and every coroutine here is launched through it.
 */
package com.coloros.activation.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import api.ResultCallback
import com.coloros.activation.R
import com.coui.appcompat.button.COUIButton
import com.coui.appcompat.panel.COUIBottomSheetDialog
import com.oplus.anim.EffectiveAnimationView
import contextutil.ContextUtils
import darkmode.DarkModeUtils
import dialog.AlertDialogBuilder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.NetworkUtils
import prefs.AppSettings
import register.RegisterManager
import register.RegisterType
import statement.StatementPanel
import tint.TintUtils
import tooltips.TipsPopup
import app.utils.ClickDebouncer
import app.utils.ClickableTextBuilder
import app.utils.DeviceUtils
import app.utils.FoldingUtils
import app.utils.LogUtils
import app.utils.StatementJumper
import app.utils.StatisticsUtils
import app.utils.TokenUtil

/**
 * Also acts as a dialog click listener: the positive button only logs, and the negative button
 * closes the screen.
 */
class MainActivity : BaseActivity(), DialogInterface.OnClickListener {

    companion object {
        private const val TAG = "MainActivity"
    }

    private lateinit var mDetailPolicyArrow: ImageView
    private lateinit var mBtnRegister: COUIButton
    private lateinit var mCardRoot: RelativeLayout
    private lateinit var mActivationState: TextView
    private lateinit var mPanelMask: View
    /**
     * Set only by showPrivacyPanel, so the agree callback can dismiss the panel through this
     * field.
     */
    private var panel: COUIBottomSheetDialog? = null
    /**
     * Created in initArrowAndTips, which runs after the focus listener is installed; the listener
     * reads this field only when focus changes, by which time it is set.
     */
    private var tipsPopup: TipsPopup? = null
    /**
     * Assigned only in showLoadingDialog, so resetLoading must not run before a register attempt
     * has shown the dialog.
     */
    private lateinit var mLoadingDialog: AlertDialog
    /**
     * First read from DeviceUtils.isRealRegistered in setupRegisterFocusListener, later
     * overwritten by a register result; it picks the card look and makes the button finish the
     * screen once true.
     */
    private var activated = false
    @Volatile
    private var sessionId = ""
    /**
     * Kept in a field so the listener can unregister itself after its first qualifying call.
     */
    private var focusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null
    private var scope: CoroutineScope? = null

    /**
     * Tablets get the fold layout, and so do devices with folding mode on whose model is not in
     * the supported set; a phone with folding mode on and a supported model gets activity_main.
     */
    @SuppressLint("ScreencaptureDetector")
    override fun getLayoutId() = if (DeviceUtils.isTablet(this) ||
        (FoldingUtils.isFoldingModeOn(this) && !FoldingUtils.isSupportedModel)
    ) {
        R.layout.activity_main_fold
    } else {
        R.layout.activity_main
    }

    @SuppressLint("ScreencaptureDetector")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No dispatcher is bound to the scope; each launch names its own, IO for blocking work and
        // Main for UI.
        scope = CoroutineScope(CoroutineName("Coroutine-MainActivity"))
        scope?.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher, so sessionId keeps its initial value until this finishes;
            // register() then fetches the id itself.
            sessionId = TokenUtil.getGuid()
        }
        mDetailPolicyArrow = findViewById(R.id.detail_policy_arrow)
        mBtnRegister = findViewById(R.id.btn_register)
        mCardRoot = findViewById(R.id.card_root)
        mActivationState = findViewById(R.id.activation_state)
        mPanelMask = findViewById(R.id.panel_mask)
        // Posted to the decor view so the margin is applied from the message queue after onCreate
        // returns, not during view setup.
        updateContentMarginAsync()
        showPrivacyPanel()
        setupRegisterFocusListener()
        // Must follow setupRegisterFocusListener, which is where activated gets its first real
        // value.
        updateActivationUi()
        initArrowAndTips()
        StatisticsUtils.reportAppStart(this, "activity")
    }

    private fun updateContentMarginAsync() {
        window.decorView?.post { adjustContentBottomMargin(this) }
    }

    private fun adjustContentBottomMargin(activity: Activity) {
        val mContent: View? = activity.findViewById<View?>(android.R.id.content)
        mContent?.let { contentView ->
            val params = contentView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = getNavigationBarHeight()
            contentView.requestLayout()
        }
    }

    private fun getNavigationBarHeight(): Int {
        val res: Resources? = resources ?: return 0
        // getIdentifier yields 0 when the system dimen is not found, and the height then falls
        // back to 0.
        val resourceId: Int = res?.getIdentifier("navigation_bar_height", "dimen", "android") ?: 0
        return if (resourceId > 0) {
            res?.getDimensionPixelSize(resourceId) ?: 0
        } else 0
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initArrowAndTips() {
        try {
            // Mirrored horizontally in right-to-left layouts so the arrow points along the reading
            // direction.
            mDetailPolicyArrow.scaleX = if (DeviceUtils.isRtlLayout()) -1f else 1f
            val drawable = resources.getDrawable(
                R.drawable.ic_arrow_right,
                null
            )
            val color = ContextUtils.getAttrColor(this, R.attr.couiColorPrimary)
            val colorDrawable = TintUtils.tintDrawable(drawable, color)
            mDetailPolicyArrow.setImageDrawable(colorDrawable)
        } catch (e: Exception) {
            // A failure here only leaves the arrow without its tinted image; the tip setup below
            // still runs.
            LogUtils.logException(TAG, "arrow image set drawable error: ", e)
        }

        tipsPopup = TipsPopup(this)
        // Touches outside do not close the tip; register() dismisses it on the next button click.
        tipsPopup?.setDismissOnTouchOutside(false)
        tipsPopup?.setContent(resources.getString(R.string.activation_tips_content))
    }

    private fun setupRegisterFocusListener() {
        activated = DeviceUtils.isRealRegistered(this)
        LogUtils.logInfo(TAG, "activation register state: $activated")
        if (activated) {
            return
        }
        val isTablet = DeviceUtils.isTablet(this)
        // A folding mode value of 1 counts as folding mode on.
        val isFoldingMode = DeviceUtils.getFoldingMode(this) == 1
        // Show the activation tips once the window gains focus, unless on an unfolded tablet layout
        focusListener = object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                // On a loss of focus or a tablet outside folding mode, the listener stays
                // registered, so a later focus gain can still show the tip; the first qualifying
                // gain removes it, so the tip shows once.
                if (!hasFocus || (!isFoldingMode && isTablet)) {
                    return
                }
                mBtnRegister.viewTreeObserver?.removeOnWindowFocusChangeListener(focusListener)
                tipsPopup?.showWithDirection(mBtnRegister, TipsPopup.DIRECTION_ABOVE)
            }
        }
        mBtnRegister.viewTreeObserver?.addOnWindowFocusChangeListener(focusListener)
    }

    @SuppressLint("PrivateResource")
    private fun showLoadingDialog() {
        // Not cancelable, so only resetLoading closes it.
        val builder = AlertDialogBuilder(this, R.style.COUIAlertDialog_Rotating)
        builder.setTitle(R.string.alert_dialog_loading_title)
        builder.setCancelable(false)
        mLoadingDialog = builder.show()
        attachLoadingAnimation(mLoadingDialog)
        // Disabling the button keeps a second register call from starting while one is running.
        mBtnRegister.isEnabled = false
    }

    private fun attachLoadingAnimation(dialog: AlertDialog?) {
        val window = dialog?.window
        val decorView = window?.decorView
        val lottieProgress = decorView?.findViewById<EffectiveAnimationView>(R.id.progress)
        val vto = decorView?.viewTreeObserver
        // The animation follows the dialog window: it plays while attached and is cancelled when
        // the window detaches on dismiss.
        vto?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {
                lottieProgress?.playAnimation()
            }

            override fun onWindowDetached() {
                lottieProgress?.cancelAnimation()
            }
        })
    }

    private fun resetLoading() {
        mLoadingDialog.dismiss()
        mBtnRegister.isEnabled = true
    }

    fun gotoDetailPolicy(view: View) {
        // Repeated clicks on the same view id within the debounce window open nothing.
        if (!ClickDebouncer.isDuplicateClick(view.id)) {
            val intent = Intent(this, DetailPolicyActivity::class.java)
            startActivity(intent)
        }
    }

    fun register(view: View) {
        // The tip is dismissed before the debounce check, so even a click filtered as a duplicate
        // hides it.
        val tips = tipsPopup
        if (tips?.isShowing == true) {
            tips.dismiss()
        }
        if (ClickDebouncer.isDuplicateClick(view.id)) {
            return
        }
        LogUtils.logInfo(TAG, "click the register button, current state = $activated")
        // Once activated, the button reads as complete and simply closes the screen.
        if (activated) {
            finish()
            return
        }
        // 判断网络
        val isAvailable = NetworkUtils.isNetworkAvailable(this)
        if (!isAvailable) {
            Toast.makeText(this, R.string.register_failed_network, Toast.LENGTH_SHORT).show()
            // This is the same statistics event that the failure callback uploads.
            StatisticsUtils.uploadBuriedData(this, "-1", "2")
            return
        }
        // The dialog is shown before the launch, so the callbacks' resetLoading always finds
        // mLoadingDialog initialized.
        showLoadingDialog()
        // This catch only sees exceptions thrown by launch itself; failures inside the coroutine
        // body do not reach it.
        try {
            scope?.launch(Dispatchers.IO) {
                RegisterManager.register(this@MainActivity, RegisterType.MANUAL, sessionId.ifEmpty { TokenUtil.getGuid() }, object : ResultCallback<Boolean> {
                    override fun onSuccess(data: Boolean) {
                        notifySuccess(data)
                    }

                    override fun onError(errorMsg: String) {
                        LogUtils.logInfo(TAG, "register failed message = $errorMsg")
                        // UI work is moved to the Main dispatcher whatever thread the callback
                        // arrives on.
                        scope?.launch(Dispatchers.Main) {
                            resetLoading()
                            // The network is checked again after the failure: if it is up, the
                            // failure is shown as a server error, otherwise as a network error.
                            val isServerError = NetworkUtils.isNetworkAvailable(this@MainActivity)
                            if (isServerError) {
                                Toast.makeText(
                                    this@MainActivity,
                                    R.string.register_failed_server,
                                    Toast.LENGTH_SHORT
                                ).show()
                                StatisticsUtils.uploadBuriedData(
                                    this@MainActivity.applicationContext,
                                    "-1",
                                    "2"
                                )
                            } else {
                                Toast.makeText(
                                    this@MainActivity,
                                    R.string.register_failed_network,
                                    Toast.LENGTH_SHORT
                                ).show()
                                StatisticsUtils.uploadBuriedData(
                                    this@MainActivity.applicationContext,
                                    "-1",
                                    "2"
                                )
                            }
                        }
                    }

                    // With data true, activated flips, so the next button click finishes the
                    // activity instead of registering again.
                    private fun notifySuccess(data: Boolean) {
                        scope?.launch(Dispatchers.Main) {
                            // The result is stored as returned. A false value keeps the inactive
                            // UI, reports no success and re-enables the button.
                            activated = data
                            updateActivationUi()
                            if (data) StatisticsUtils.uploadBuriedData(
                                this@MainActivity.applicationContext,
                                "1",
                                ""
                            )
                            resetLoading()
                        }
                    }
                })
            }
        } catch (e: Exception) {
            LogUtils.logException(TAG, "register error: ", e)
        }
    }

    override fun onDestroy() {
        // A registration still running ends without touching this screen.
        scope?.cancel()
        super.onDestroy()
    }

    /**
     * The active look is the same in both themes; the inactive card uses a plain dark color in
     * night mode instead of the inactive drawable.
     */
    private fun updateActivationUi() {
        if (activated) {
            mCardRoot.setBackgroundResource(R.drawable.ic_card_bg_active)
            mActivationState.text = getString(R.string.state_activation)
            mBtnRegister.text = getString(R.string.register_compete)
        } else {
            if (DarkModeUtils.isNightMode(this)) {
                mCardRoot.setBackgroundResource(R.color.cardview_dark_background)
            } else {
                mCardRoot.setBackgroundResource(R.drawable.ic_card_bg_inactive)
            }
            mActivationState.text = getString(R.string.state_unactivation)
            mBtnRegister.text = getString(R.string.activation_register)
        }
    }

    private fun showPrivacyPanel() {
        // The flag is cleared when the user agrees, so the panel appears on each launch only until
        // the first agreement.
        if (!AppSettings.isShowStatementPanel) {
            return
        }
        // The mask stays visible behind the panel until the agree button hides it.
        mPanelMask.visibility = View.VISIBLE
        val panel = StatementPanel(this)
        panel.setLogoDrawable(panel.context.getDrawable(R.drawable.ic_launcher_activation))
        panel.setAppName(panel.context.getString(R.string.app_name))
        panel.setTitleText(R.string.user_statement)
        panel.setBottomButtonText(getString(R.string.panel_statement_agree))
        panel.setExitButtonText(getString(R.string.user_disagree))

        // One link string and one click action are passed together to the builder; the action
        // opens the statement page.
        val checkBoxLinkStringList = ArrayList<String>()
        checkBoxLinkStringList.add(getString(R.string.privacy_policy))
        val checkBoxLinkActionList = ArrayList<ClickableTextBuilder.ClickAction>()
        checkBoxLinkActionList.add(ClickableTextBuilder.ClickAction {
            StatementJumper.jumpToStatement(this@MainActivity)
        })
        val context = panel.context
        // The privacy policy name is formatted into the description, so the link string appears
        // inside the statement text.
        val statementText = getString(
            R.string.panel_statement_description,
            getString(R.string.privacy_policy)
        )
        panel.setStatement(
            ClickableTextBuilder.buildClickableText(
                context,
                statementText,
                checkBoxLinkStringList,
                checkBoxLinkActionList
            )
        )

        panel.setOnButtonClickListener(object : StatementPanel.OnButtonClickListener {
            override fun onBottomButtonClick() {
                AppSettings.isShowStatementPanel = false
                mPanelMask.visibility = View.GONE
                this@MainActivity.panel?.dismiss()
            }

            // Declining, like cancelling the panel below, finishes the activity, so the screen
            // cannot be used without agreeing.
            override fun onExitButtonClick() {
                finish()
            }
        })
        panel.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                finish()
            }
        })
        // Stored before show so the agree callback can reach the panel through the field.
        this.panel = panel
        panel.show()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                LogUtils.logInfo(TAG, "NetworkDialog onClick() -> agree net")
            }

            DialogInterface.BUTTON_NEGATIVE -> {
                LogUtils.logInfo(TAG, "NetworkDialog onClick() -> disagree net")
                finish()
            }
        }
    }
}
