// Stand-in for vivo push's PushConfig (the vivo push SDK is not served here). Written from
// VivoPushUtil: new PushConfig.Builder().agreePrivacyStatement(true).build().
package com.vivo.push;

public final class PushConfig {
    final boolean privacyAgreed;

    private PushConfig(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    public static final class Builder {
        private boolean privacyAgreed;

        public Builder agreePrivacyStatement(boolean agreed) {
            this.privacyAgreed = agreed;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(privacyAgreed);
        }
    }
}
