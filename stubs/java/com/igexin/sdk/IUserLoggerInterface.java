// Stand-in for Getui's IUserLoggerInterface (the Getui SDK is not served here). GetuiUtil passes an
// anonymous one with no members to PushManager.setDebugLogger, so it declares none.
package com.igexin.sdk;

public interface IUserLoggerInterface {
}
