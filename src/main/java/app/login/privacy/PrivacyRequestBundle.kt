package app.login.privacy

import com.selmetix.login.agreement.PrivacyResponse
import com.selmetix.sky.protocol.processor.RequestBundle

/**
 * 隐私类请求
 */
class PrivacyRequestBundle : RequestBundle<PrivacyResponse>()
