/*
 * Trackable view with tag recommendSite and status 3, whose reset schedules RecommendSiteCheckTask
 * on the processor's thread. Whether it is active and its timestamp come from PageStateUtils for
 * this object.
 */
package app.sky.login.site

import app.base.activity.PageStateUtils
import app.base.activity.TrackableView
import com.selmetix.sky.SkyProcessor

class RecommendSiteTask2 : TrackableView {
    override fun getTag() = "recommendSite"

    override fun getStatus() = 3
    override fun isActive() = PageStateUtils.isVisible(this)

    override fun reset() {
        SkyProcessor.Holder.INSTANCE.runOnSkyThread(RecommendSiteCheckTask)
    }

    override fun getTimestamp() = PageStateUtils.getDuration(this)

}
