/*
 * Adapts the OneLogin SDK's privacy-checkbox state to the LoginCheckable interface. isChecked
 * reads that state from the SDK singleton on every call. bindItem shows a toast asking the user to
 * accept the agreement when the box is unchecked, and ignores its callback.
 */
package onelogin.authresult;

import androidx.annotation.Nullable;

import com.geetest.onelogin.OneLoginHelper;

import app.login.LoginStrings;
import app.login.privacy.AgreementDialogCallback;
import app.login.verify.LoginCheckable;
import app.sky.util.ToastHelper;

public class PrivacyCheckImpl implements LoginCheckable {

    public PrivacyCheckImpl(AuthHelper authHelper) {

    }

    @Override
    public void bindItem(@Nullable AgreementDialogCallback callback) {
        if (!OneLoginHelper.with().isPrivacyChecked()) {
            ToastHelper.showToastResource(LoginStrings.login_user_agree_agreement_tips);
        }
    }

    @Override
    public boolean isChecked() {
        return OneLoginHelper.with().isPrivacyChecked();
    }
}
