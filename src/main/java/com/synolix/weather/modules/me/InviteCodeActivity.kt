/*
 * Sends a friend's invite code to the account API together with the session token. The commit
 * button handler first checks that the field holds exactly 8 characters, then queues an
 * asynchronous request. The callback treats a reply as accepted only when it is an HTTP success
 * with a JSON body whose code is 200; it then shows a toast, closes the screen and hides the
 * keyboard. Every other outcome, including a network failure, shows the same error dialog.
 * onCreate sets up the layout and a toolbar whose back arrow closes the activity.
 */
package com.synolix.weather.modules.me

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.ads.AppLogger
import app.ads.UserSession
import app.dialog.MessageDialog
import app.network.api.AccountApi
import app.network.api.ApiClient
import app.network.api.CoinRewardsApi
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InviteCodeActivity : BaseActivity() {
    private val apiService = ApiClient.RetrofitProvider.getRetrofit().create(CoinRewardsApi::class.java)

    fun onClearButtonClicked(view: View) {
        val inviteCodeEditText = findViewById<EditText>(R.id.inviteCodeEditText)
        inviteCodeEditText.text.clear()
    }

    fun onCommitNowButtonClicked(view: View) {
        val inviteCodeEditText = findViewById<EditText>(R.id.inviteCodeEditText)
        val inviteCode = inviteCodeEditText.text.toString()
        // A length of exactly 8 is required, so a 6-character entry such as "ABC123" only shows
        // the toast and no request is sent.
        if (TextUtils.isEmpty(inviteCode) || inviteCode.length != 8) {
            Toast.makeText(this, "请输入好友分享的8位邀请码", Toast.LENGTH_LONG).show()
            return
        }

        val userApiService = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi::class.java)
        userApiService.addFriendInviteCode(UserSession.token, inviteCode).enqueue(object : Callback<ResponseBody> {
            // Runs for transport failures such as no connection; HTTP error codes arrive in
            // onResponse instead.
            override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                AppLogger.INSTANCE.debug("error code: " + throwable.message)
                MessageDialog(this@InviteCodeActivity, "邀请码错误，请输入好友分享的8位邀请码。", "确定").show()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The body can be read only once, so it is kept in one string for both the log
                // line and the parsing; a null body becomes empty and is treated as a rejection.
                val jsonString = response.body()?.string() ?: ""
                AppLogger.INSTANCE.debug("sendInviteCode response.code() : " + response.code() + " \n response.message() : " + response.message() + " \n response.body()?.string() : " + jsonString)
                if (response.isSuccessful && jsonString.length > 0) {
                    try {
                        var jsonObject = JSONObject(jsonString)
                        // A missing "code" field yields -1, which counts as a rejection.
                        var code = jsonObject.optInt("code", -1)
                        if (code == 200) {
                            Toast.makeText(this@InviteCodeActivity, "验证成功！", Toast.LENGTH_LONG).show()
                            finish()

                            val inputMgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputMgr.hideSoftInputFromWindow(this@InviteCodeActivity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                            return
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                MessageDialog(this@InviteCodeActivity, "邀请码错误，请输入好友分享的8位邀请码。", "确定").show()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_code)
        intent.getIntExtra("FLAG_TASK_ID", 0)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
    }
}
