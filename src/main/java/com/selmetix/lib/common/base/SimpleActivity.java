/*
 * Base for screens that only need the plain loading model, which comes from an activity-scoped
 * ViewModelProvider.
 */
package com.selmetix.lib.common.base;

import androidx.lifecycle.ViewModelProvider;

import app.ui.LoadingViewModel;

public abstract class SimpleActivity extends BaseActivity<LoadingViewModel> {

    @Override
    public LoadingViewModel createViewModel() {
        return new ViewModelProvider(this).get(LoadingViewModel.class);
    }
}
