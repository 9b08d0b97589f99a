/*
 * Gives app fragments a shared base that reports each lifecycle callback to the FragmentLifecycle
 * singleton and logs most of them under one tag. Most reports come after the framework's own work.
 * The statusListener field turns SkyConnection notifications into argument-free hooks for
 * subclasses. It is added in onResume and removed in onPause and again in onDetach. Permission
 * results skip the framework and go to PermissionDispatcher. onScreenSizeChange walks down the
 * child fragment tree, and each created view carries its view lifecycle owner as a tag.
 */
package app.resource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.init.component.FragmentLifecycle;
import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.log.log1.Logger;

import app.sky2.RemoveListenerTask;
import app.sky2.SkyConnection;
import app.sky.callback.LoginStatusListener;
import app.net.state.NetState;
import app.handler.TaskScheduler;
import app.core.util.permission.PermissionDispatcher;
import app.core.util.permission.PermissionHelper;
import app.login.util.LogUtil;

import java.util.List;

/**
 * Base for app fragments: reports each lifecycle callback to FragmentLifecycle and keeps
 * statusListener registered with SkyConnection from onResume until onPause.
 */
public class BaseFragment extends Fragment implements TaskScheduler.MessageHandler {

    /**
     * The five status callbacks drop their arguments (result code, state, error text) before
     * calling the no-op hooks, so a subclass needing the state must get it elsewhere; the other
     * three keep the interface defaults. onPause and onDetach remove whatever object the field
     * holds at that moment, so reassigning it while registered leaves the earlier instance on
     * SkyConnection.
     */
    public LoginStatusListener statusListener = new LoginStatusListener() {
        @Override
        public void onSkyLoginResp(int resultCode) {
            BaseFragment.this.onSkyLoginResponse();
        }

        @Override
        public void onCosmosStatusChange(int newState, String errors) {
            BaseFragment.this.onCosmosStatusChanged();
        }

        @Override
        public void onImSkyStatusChange(int newState, String errors) {
            BaseFragment.this.onImSkyStatusChanged();
        }

        @Override
        public void onSpeedStatusChange(int newState, String errors) {
            BaseFragment.this.onSpeedStatusChanged();
        }

        @Override
        public void onSkyStatusChange(int newState, String errors) {
            BaseFragment.this.onSkyStatusChanged();
        }

        @Override
        public boolean onInterruptFirstLoginCall(boolean isSkyLogined, int newState) {
            return LoginStatusListener.super.onInterruptFirstLoginCall(isSkyLogined, newState);
        }

        @Override
        public void onNetWorKStatusChange(NetState netState, int newState, int oldState) {
            LoginStatusListener.super.onNetWorKStatusChange(netState, newState, oldState);
        }

        @Override
        public void onSkySiteChanged(SkyServerBlock newSite, SkyServerBlock oldSite) {
            LoginStatusListener.super.onSkySiteChanged(newSite, oldSite);
        }

    };

    /**
     * Meets TaskScheduler.MessageHandler with no action; a subclass must override it to react to
     * any message.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * The super body is what carries the event down, so an override that skips it leaves nested
     * BaseFragments unnotified. Only direct children are iterated; grandchildren are reached
     * because each child repeats the walk, and non-BaseFragment children are skipped along with
     * their subtrees.
     */
    @CallSuper
    public void onScreenSizeChange() {
        Logger.INSTANCE.log("UIScreen", this.getClass().getSimpleName() + " onScreenSizeChange");
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment)fragment).onScreenSizeChange();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentLifecycle.getInstance().onFragmentActivityCreated(getFragmentManager(), this, savedInstanceState);
    }

    /**
     * A true return from handleActivityResult means the result was consumed, and Fragment's own
     * onActivityResult is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!FragmentLifecycle.getInstance().handleActivityResult(getFragmentManager(), this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onAttach");
        FragmentLifecycle.getInstance().onFragmentAttached(getFragmentManager(), this, context);
    }

    /**
     * Only logs the size, e.g. width 360 and height 640 give "...onConfigurationChanged, 360-640";
     * it does not call onScreenSizeChange.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onConfigurationChanged, " + newConfig.screenWidthDp + "-" + newConfig.screenHeightDp);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Unlike the other callbacks, this report comes before super.onCreate, so
        // FragmentLifecycle sees the fragment before the framework's creation steps.
        FragmentLifecycle.getInstance().onFragmentCreated(getFragmentManager(), this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onDestroyView");
        super.onDestroyView();
        FragmentLifecycle.getInstance().onFragmentViewDestroyed(getFragmentManager(), this);
    }

    @Override
    public void onDetach() {
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onDetach");
        super.onDetach();
        FragmentLifecycle.getInstance().onFragmentDetached(getFragmentManager(), this);
        // Repeats the removal from onPause, so a listener added again after pausing is still taken
        // off at detach.
        SkyConnection config = SkyConnection.SingletonHolder.INSTANCE;
        LoginStatusListener status1 = statusListener;
        ThreadUtils.runOnUiThread(new RemoveListenerTask(config, status1));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onHiddenChanged");
        FragmentLifecycle.getInstance().onFragmentHiddenChanged(getFragmentManager(), this, hidden);
    }

    @Override
    public void onLowMemory() {
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onLowMemory");
        super.onLowMemory();
        FragmentLifecycle.getInstance().onFragmentLowMemory(getFragmentManager(), this);
    }

    @Override
    public void onPause() {
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onPause");
        super.onPause();
        FragmentLifecycle.getInstance().onFragmentPaused(getFragmentManager(), this);
        final SkyConnection config = SkyConnection.SingletonHolder.INSTANCE;
        LoginStatusListener status = statusListener;
        // Removal runs as a RemoveListenerTask through ThreadUtils.runOnUiThread, while onResume
        // adds the listener with a direct call. Both therefore act on the main thread, and
        // together they bracket the time the status hooks can fire.
        ThreadUtils.runOnUiThread(new RemoveListenerTask(config, status));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Before API 23 the results are re-evaluated from the actual permission state
        if (PermissionHelper.getTargetSdkVersion(getContext()) < 23) {
            for (int i = 0; i < permissions.length; i++) {
                // Each entry is replaced by a live check: 0 (PERMISSION_GRANTED) or -1
                // (PERMISSION_DENIED). For example, {CAMERA, ACCESS_FINE_LOCATION} with only the
                // camera held becomes {0, -1]. grantResults must be at least as long as
                // permissions.
                grantResults[i] = PermissionHelper.hasPermission(getContext(), permissions[i]) ? PackageManager.PERMISSION_GRANTED : -1;
            }
        }
        // super is never called, so the framework's default handling of the results is skipped.
        PermissionDispatcher.getInstance().dispatchResult(permissions, grantResults);
    }

    @Override
    public void onResume() {
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onResume");
        super.onResume();
        FragmentLifecycle.getInstance().onFragmentResumed(getFragmentManager(), this);
        SkyConnection config = SkyConnection.SingletonHolder.INSTANCE;
        config.addListener(statusListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onSaveInstanceState");
        super.onSaveInstanceState(outState);
        FragmentLifecycle.getInstance().onFragmentSaveInstanceState(getFragmentManager(), this, outState);
    }

    @Override
    public void onStart() {
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onStart");
        super.onStart();
        FragmentLifecycle.getInstance().onFragmentStarted(getFragmentManager(), this);
    }

    @Override
    public void onStop() {
        LogUtil.logDebug("RootFragment", this.getClass().getSimpleName() + " onStop");
        super.onStop();
        FragmentLifecycle.getInstance().onFragmentStopped(getFragmentManager(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentLifecycle.getInstance().onFragmentViewCreated(getFragmentManager(), this, view, savedInstanceState);
        // Code holding only the view can fetch its owner with getTag(StringIds.lifecycleflag).
        // View.setTag(int, Object) accepts only app resource ids as keys. The tag is set after
        // FragmentLifecycle is notified, so onFragmentViewCreated cannot read it yet.
        view.setTag(StringIds.lifecycleflag, getViewLifecycleOwner());
    }

    /**
     * These no-op hooks are reached only through statusListener; override them to react to login
     * or connection changes.
     */
    public void onCosmosStatusChanged() {}

    public void onImSkyStatusChanged() {}

    public void onSpeedStatusChanged() {}

    public void onSkyStatusChanged() {}

    public void onSkyLoginResponse() {}
}
