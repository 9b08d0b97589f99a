/*
 * Fragment base that tracks whether it is truly visible to the user and tears down WebViews when
 * its view is destroyed. Resume, pause, hidden changes and the user-visible hint each call
 * updateVisibility. updateVisibility recomputes isUserVisible and calls onVisibilityChanged only
 * when the result differs from the stored flag. Activity results are offered to FragmentLifecycle
 * before the default handling.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selmetix.init.component.FragmentLifecycle;

import app.handler.TaskScheduler.MessageHandler;
import app.resource.BaseFragment;

public abstract class VisibleFragment extends BaseFragment implements MessageHandler {

    /**
     * Last computed visibility; because it starts false, the first resume that finds the fragment
     * visible triggers onVisibilityChanged.
     */
    public boolean visible = false;

    /**
     * @return Whether the Fragment is fully visible, which means both itself and its parent fragments are visible
     */
    public boolean isUserVisible() {
        boolean parentVisible = true;
        // Only VisibleFragment parents are consulted, recursively up the chain; any other parent,
        // or no parent, counts as visible.
        if (getParentFragment() instanceof VisibleFragment) {
            parentVisible = ((VisibleFragment) getParentFragment()).isUserVisible();
        }
        return parentVisible && isResumed() && getUserVisibleHint() && !isHidden();
    }

    /**
     * 移除并销毁视图树中的WebView
     */
    public void destroyWebViews(View rootView) {
        if (rootView == null) {
            return;
        }

        // A WebView is detached from its parent before being stopped and destroyed, and its own
        // children are not walked further; any exception is printed and swallowed.
        if (rootView instanceof WebView) {
            try {
                rootView.toString();
                WebView webView = (WebView) rootView;
                ViewParent viewParent = webView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(webView);
                }
                webView.stopLoading();
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            int size = vg.getChildCount();
            // Walking children from last to first keeps the lower indices valid when a WebView
            // child removes itself from this group.
            for (int i = size - 1; i >= 0; i--) {
                destroyWebViews(vg.getChildAt(i));
            }
        }
    }

    public void onVisibilityChanged() {
    }

    public final void updateVisibility() {
        boolean currentlyVisible = isUserVisible();
        if (currentlyVisible == visible) {
            return;
        }
        visible = currentlyVisible;
        onVisibilityChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = FragmentLifecycle.getInstance().handleActivityResult(getFragmentManager(), this,
                requestCode, resultCode, data);
        // Falls back to the default handling only when FragmentLifecycle reports that it did not
        // handle the result.
        if (!result) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while getView still returns the fragment's view tree.
        destroyWebViews(getView());
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

}
