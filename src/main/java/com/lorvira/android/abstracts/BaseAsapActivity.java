package com.lorvira.android.abstracts;

import com.zalrevo.commons.ui.activities.BaseActivity;

/**
 * Base of the app's screens that host no fragments.
 */
public abstract class BaseAsapActivity extends BaseActivity {
}
