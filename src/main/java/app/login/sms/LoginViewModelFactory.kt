/*
 * Builds a LoginViewModel over the LoginRepository object whenever the requested class is
 * LoginViewModel or one of its supertypes; any other class gets IllegalArgumentException.
 */
package app.login.sms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.login.request.LoginRepository

/**
 * Only LoginViewModel is built here, always backed by the shared LoginRepository.
 */
class LoginViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LoginViewModel(LoginRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
