package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.login.LoginHelper;
import com.selmetix.percent.enterprise.home.HomeActivity;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import login.callback.LoginNavigator;
import org.junit.Test;
import standin.sky.SkyTestLogin;

/**
 * A password login reports its actions through login_function.json: FunctionDispatchTask looks up
 * each key there and hands the action to the login listener's reportEvent (the app's LoginRouter,
 * watched here as it passes).
 */
public class LoginActionReportTest extends LoginServerCase {
    @Test
    public void aPasswordLoginReportsItsActionsToTheLoginListener() throws Exception {
        Activity login = LoginScreens.start(app);
        LoginNavigator router = LoginHelper.loginListener;
        List<String> actions = new CopyOnWriteArrayList<>();
        LoginHelper.loginListener = (LoginNavigator) Proxy.newProxyInstance(LoginNavigator.class.getClassLoader(),
                new Class<?>[] {LoginNavigator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("reportEvent")) actions.add(args[0] + " " + args[1]);
                    try {
                        return method.invoke(router, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        LoginScreens.passwordLogin(login, "demo", "demo123");
        assertTrue("Home opens", LoginScreens.await(app, login) instanceof HomeActivity);
        assertTrue("the account login is reported: " + actions,
                SkyTestLogin.idleUntil(() -> actions.contains("accountLogin {}"), 5000));
        assertTrue("the login action carries the device id: " + actions,
                actions.stream().anyMatch(a -> a.startsWith("loginAction {") && a.contains("deviceId=")));
    }
}
