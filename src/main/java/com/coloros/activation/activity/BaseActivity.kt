/*
 * Shared activity base whose onCreate styles the status bar, registers the activity, inflates the
 * subclass layout and sets up the toolbar, in that order.
 */
package com.coloros.activation.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import manager.ActivityManagerHelper
import app.utils.StatusBarUtils
import app.utils.ToolbarHelper

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setupStatusBar(this)
        ActivityManagerHelper.getInstance().register(this)
        setContentView(getLayoutId())
        // This runs after setContentView, so the inflated layout is in place.
        ToolbarHelper.setupToolbar(this)
    }

    abstract fun getLayoutId(): Int

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home closes the activity, but the item is still passed to the superclass.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
