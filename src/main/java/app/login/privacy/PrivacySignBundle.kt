/*
 * Declares a request bundle typed to PrivacyResponse, with no members of its own.
 */
package app.login.privacy

import com.selmetix.login.agreement.PrivacyResponse
import com.selmetix.sky.protocol.processor.RequestBundle

class PrivacySignBundle : RequestBundle<PrivacyResponse>()
