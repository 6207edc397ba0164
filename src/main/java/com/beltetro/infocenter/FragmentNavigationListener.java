/*
 * Four callbacks that let a fragment ask its host to change, reload, pop or replace the base
 * fragment.
 */
package com.beltetro.infocenter;

public interface FragmentNavigationListener {
    void onFragmentChanged(IFragment fragment, boolean isBackInChain);

    void onFragmentReload(IFragment fragment);

    void onFragmentPop();

    void onBaseFragmentChanged(IFragment fragment);
}
