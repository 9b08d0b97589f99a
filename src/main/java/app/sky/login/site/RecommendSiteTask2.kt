package app.sky.login.site

import app.base.activity.PageStateUtils
import app.base.activity.TrackableView
import com.selmetix.sky.SkyProcessor

class RecommendSiteTask2 : TrackableView {
    override val tag get() = "recommendSite"

    override val status get() = 3
    override val isActive get() = PageStateUtils.isVisible(this)

    override fun reset() {
        // Only queues RecommendSiteCheckTask on the sky thread, so the check runs after this call
        // returns.
        SkyProcessor.Holder.INSTANCE.runOnSkyThread(RecommendSiteCheckTask)
    }

    override val timestamp get() = PageStateUtils.getDuration(this)

}
