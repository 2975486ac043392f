package com.synolix.weather

import ad.reward.dialog.ApkProgressDialog
import ad.reward.dialog.UpdateDialog
import android.app.ProgressDialog
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.barlibrary.ImmersionBar

/**
 * Base of the app's screens: status bar set up once the screen is created, toasts, a loading
 * dialog, the coin sound and the update prompt.
 *
 * Written in Kotlin so that the Android Extensions plugin gives it the cached view lookups
 * (_$_findCachedViewById, _$_clearFindViewByIdCache): the Java screens override them, and the
 * Kotlin screens that use synthetic views get their own generated ones on top of these.
 */
open class BaseActivity : AppCompatActivity() {

    private var loadingDialog: ProgressDialog? = null
    private var coinTone: ToneGenerator? = null

    /**
     * Where the new APK is downloaded from once the user accepts the update prompt.
     */
    var apkDownloadUrl: String? = null

    /**
     * Runs after the subclass's onCreate, so its content view is already set.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setStatusBarColor()
    }

    /**
     * White status bar with dark icons, content kept below it. Screens drawn under the bar
     * override this.
     */
    open fun setStatusBarColor() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor("#FFFFFF").init()
    }

    fun showToast(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showLoadingDialog(message: String?) {
        val dialog = loadingDialog ?: ProgressDialog(this).also { loadingDialog = it }
        dialog.setMessage(message)
        dialog.show()
    }

    fun hideLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * A short chime when coins are credited.
     */
    fun playCoinSound() {
        val tone = coinTone ?: ToneGenerator(AudioManager.STREAM_MUSIC, 80).also { coinTone = it }
        tone.startTone(ToneGenerator.TONE_PROP_ACK, 200)
    }

    /**
     * Shows the update prompt with the release notes. Confirming downloads the APK from
     * apkDownloadUrl in the progress dialog, which installs it when done; status 2 (a forced
     * update) is passed on as the progress dialog's "must" flag.
     */
    fun newUpDateFragmentDailog(content: String, status: Int) {
        val dialog = UpdateDialog(this, status, content)
        dialog.setOwnerActivity(this)
        dialog.setConfirmListener {
            ApkProgressDialog.ApkDialogHelper(status == 2, apkDownloadUrl)
                .show(supportFragmentManager.beginTransaction())
        }
        dialog.show()
    }

    override fun onDestroy() {
        coinTone?.release()
        coinTone = null
        hideLoadingDialog()
        loadingDialog = null
        super.onDestroy()
    }
}
