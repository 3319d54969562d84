// Stand-in for FirebaseUI's sign-in screen, written for this app: signs the local user in and returns RESULT_OK.
package com.firebase.ui.auth

import android.app.Activity
import android.os.Bundle
import com.google.firebase.auth.FirebaseAuth

class SignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAuth.getInstance().signIn("local-user")
        setResult(RESULT_OK)
        finish()
    }
}
