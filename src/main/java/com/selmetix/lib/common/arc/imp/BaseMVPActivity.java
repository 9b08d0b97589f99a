/*
 * Activity base for an MVP screen: the subclass supplies its presenter through getModel, fetched
 * once after super.onCreate, and the reference is dropped on destroy.
 */
package com.selmetix.lib.common.arc.imp;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetix.lib.common.arc.BasePresenter;
import com.selmetix.lib.common.base.SimpleActivity;

import app.provider.ModelProvider;
import app.provider.Model;
import app.logging.Logs;

/**
 * 标准MVP 实现
 */
public abstract class BaseMVPActivity<P extends Model> extends SimpleActivity implements ModelProvider<P> {

    public P presenter;
    private String TAG = this.getClass().getSimpleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Logged before super.onCreate, so it appears even if the superclass setup throws.
        Logs.getLogger().error("onCreate:"+this.getLocalClassName());
        super.onCreate(savedInstanceState);
        // presenter is null until super.onCreate has returned and getModel has run.
        presenter = getModel();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter must extend BasePresenter here, since the cast to read logTag throws
            // ClassCastException for any other Model.
            Logs.errorWithTag(((BasePresenter) presenter).logTag, "onDestroy");
            // Clearing the field lets the presenter be collected once the activity is gone.
            presenter = null;
        }
    }

}
