/*
 * Web fragment with a header bar above the page, set up from its arguments. onActivityCreated
 * picks a header holder. It comes from the map plugin factory when a "CustomType" argument is
 * given, and otherwise is a SimpleHeader. It then inflates the simple header layout into
 * headerLayout, links its back button to the activity, and applies the title text and colours.
 * onDestroy shows the host activity's bottom navigation again. headerHolder stays null until
 * onActivityCreated runs, and onTitleReceived checks for that.
 */
package app.ids;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.plugin.map.MapPluginFactory;
import app.plugin.map.ServiceHolder;

import com.selmetix.lib.web.AbsWebBaseActivity;

import java.util.Objects;

/**
 * Multi-purpose Fragment
 */
public class HeaderWebFragment extends WebFragment {

    @Override
    public void onTitleReceived(String t) {
        // Empty titles, the literal text "null", and titles that arrive before headerHolder is set
        // are all ignored.
        if (headerHolder != null && !TextUtils.isEmpty(t) && !"null".equals(t)) {
            Objects.requireNonNull((SimpleHeader) headerHolder);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets WebViews draw the whole page rather than only the visible part, at some cost in
        // memory and speed. The setting is process-wide, so it affects every WebView created
        // afterwards.
        WebView.enableSlowWholeDocumentDraw();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on the superclass having already set webView; a null webView would throw here.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        String text = "";
        boolean visible = true;
        Bundle arguments = getArguments();
        // Without arguments, the header stays visible and a SimpleHeader is used.
        if (arguments != null) {
            text = getArguments().getString("CustomType", "");
            visible = getArguments().getBoolean("head_visible", true);
        }
        headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        ServiceHolder serviceHolder = ServiceHolder.INSTANCE;
        MapPluginFactory pluginFactory = ServiceHolder.factory;
        // An empty CustomType, or no factory set in ServiceHolder, falls back to a SimpleHeader.
        if (!"".equals(text) && pluginFactory != null) {
            headerHolder = pluginFactory.create(text);
        } else {
            headerHolder = new SimpleHeader();
        }
        ((SimpleHeader) headerHolder).activity = getActivity();

        // inflate the simple header into the header layout
        FrameLayout headerView = headerLayout;
        Bundle headerArguments = getArguments();
        SimpleHeader simpleHeader = (SimpleHeader) headerHolder;
        FragmentActivity activity = simpleHeader.activity;
        // The header is inflated only when the holder has an activity and headerLayout exists;
        // otherwise the holder keeps no header view.
        if (activity != null && headerView != null) {
            simpleHeader.headerView = headerView;
            // Inflates straight into headerView as its parent, so the back button and title can
            // then be found inside headerView.
            LayoutInflater.from(activity).inflate(R.layout.web_fragment_header_simple, headerView);
            simpleHeader.headerView.findViewById(ViewIds.simple_back).setOnClickListener(new BackClickListener(simpleHeader));

            TextView textView = (TextView) simpleHeader.headerView.findViewById(ViewIds.simple_title);

            if (null != headerArguments) {
                textView.setText(headerArguments.getString("fragment_head_title"));
                int titleColor = headerArguments.getInt("simpleTitleBgTitleColor", 0);
                // Zero means the argument is unset, so the title falls back to black. For the same
                // reason, the fully transparent colour 0 can never be chosen.
                if (titleColor == 0) {
                    titleColor = Color.BLACK;
                }
                textView.setTextColor(titleColor);
                int headBgColor = headerArguments.getInt("simpleTitleBgColor", 0);
                // The background uses the same zero-means-unset rule, with white as the fallback.
                if (headBgColor == 0) {
                    headBgColor = Color.WHITE;
                }
                simpleHeader.headerView.setBackgroundColor(headBgColor);
            }
        }
        getArguments();
        Objects.requireNonNull((SimpleHeader) headerHolder);
    }

    public static class SimpleHeader implements HeaderHolder {
        public FrameLayout headerView;
        public FragmentActivity activity = null;
    }

    // Marker type for the header implementations
    public interface HeaderHolder {
    }

    /**
     * Set in onActivityCreated; holds either a plugin-made header or a SimpleHeader.
     */
    public HeaderHolder headerHolder;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches, so taps do not pass through to views behind this
        // fragment.
        view.setClickable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof AbsWebBaseActivity) {
            //一般出栈后，会设置下bottomNavigation的隐藏状态
            FrameLayout bottomNavigation = ((AbsWebBaseActivity) getActivity()).bottomNavigation;
            // Applies only when the host is an AbsWebBaseActivity that has a bottom navigation; it
            // is made visible whenever this fragment is destroyed.
            if (null != bottomNavigation) {
                bottomNavigation.setVisibility(View.VISIBLE);
            }
        }
    }
}
