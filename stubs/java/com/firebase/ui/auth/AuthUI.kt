// Stand-in for FirebaseUI Auth, written for this app: its sign-in intent opens SignInActivity, which signs a local user in.
package com.firebase.ui.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

class AuthUI private constructor() {
    class IdpConfig private constructor() {
        class GoogleBuilder {
            fun build() = IdpConfig()
        }
    }

    class SignInIntentBuilder {
        fun setIsSmartLockEnabled(enabled: Boolean) = this
        /**
         * Ignores the providers, unlike FirebaseUI, which offers only the listed providers on its
         * sign-in screen.
         */
        fun setAvailableProviders(providers: List<IdpConfig>) = this
        fun build(): Intent {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            return Intent().setClassName(app.packageName, SignInActivity::class.java.name)
        }
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    fun signOut(context: Context): Task<Void> {
        FirebaseAuth.getInstance().signOut()
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance() = instance
    }
}
