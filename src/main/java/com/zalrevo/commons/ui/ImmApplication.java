/*
 * Application subclass that adds nothing to ImmCoreApplication's static instance tracking.
 */
package com.zalrevo.commons.ui;

import com.zalrevo.commons.core.ImmCoreApplication;

public class ImmApplication extends ImmCoreApplication { }
