/*
 * Shows a CollectMachineFragment as the whole content of the screen, and startActivity launches it
 * with a SingleTopIntent.
 */
package com.synolix.weather.modules.collectmachine

import android.content.Context
import android.os.Bundle
import com.synolix.weather.BaseActivity
import com.synolix.weather.common.SingleTopIntent

/**
 * 幸运老虎机: hosts the slot machine.
 */
class CollectMachineActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(SingleTopIntent(context, CollectMachineActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager has already restored the
        // fragment, and replacing it would discard that state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, CollectMachineFragment()).commit()
        }
    }
}
