/*
 * Fragment contract: receives errors, answers back presses, and accepts the host's navigation
 * listener.
 */
package com.beltetro.infocenter;

import com.beltetro.smcommon.exception.IErrorListener;

public interface IFragment extends IErrorListener {
    boolean onBackPressed();

    void setNavigation(FragmentNavigationListener navigation);
}
