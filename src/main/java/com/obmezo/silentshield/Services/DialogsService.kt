/*
 * Process-wide singleton that shows short toasts and a non-cancelable alert whose single button
 * only dismisses it. It also shows a non-cancelable progress dialog, returned already visible so
 * the caller can dismiss it.
 */
package com.obmezo.silentshield.Services

import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

class DialogsService private constructor() {
    companion object {
        @Volatile
        private var instance: DialogsService? = null

        /**
         * Synchronizing the check and creation together ensures concurrent first callers share one
         * instance.
         */
        @Synchronized
        fun getInstance(): DialogsService {
            if (instance == null) {
                instance = DialogsService()
            }
            return instance!!
        }
    }

    fun showToast (context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun showAlert (context: Context, title: String, text: String, buttonTitle: String) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(text)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setPositiveButton(
            buttonTitle
        ) { dialog, _ -> dialog.dismiss() }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The user cannot close this dialog, so it stays on screen until the caller dismisses the
     * returned dialog.
     */
    fun showActivityIndicator (context: Context, message: String): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage(message)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
}
