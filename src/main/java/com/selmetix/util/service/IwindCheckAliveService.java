/*
 * Sets the shared static notification name and mode before the parent's onCreate starts the
 * checker thread.
 */
package com.selmetix.util.service;

public class IwindCheckAliveService extends CheckAliveService {

    @Override
    public void onCreate() {
        notificationServiceName = "wind.iwind.activity.action.IWindNotificationService";
        notificationMode = 1;
        super.onCreate();
    }
}
