/*
 * Host activity that turns each fragment navigation request into a SafeFragmentTransaction and
 * either commits it at once or holds it until the activity is back in front. isInFront is true
 * between onResume and onPause. Requests that arrive outside that window wait in a FIFO queue,
 * which onPostResume drains in arrival order.
 */
package com.beltetro.infocenter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class BaseFragmentActivity extends BaseActivity implements FragmentNavigationListener {
    public static final int ACTIVITY_RESULT_BACK = 3011;
    public static final String TAG = "com.beltetro.infocenter.BaseFragmentActivity";
    FragmentManager fragmentManager;
    Queue<SafeFragmentTransaction> transactionQueue = new ArrayDeque<>();
    private boolean isInFront;

    public boolean isInFront() {
        return isInFront;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once after super.onCreate, and every transaction built later holds this
        // manager.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onFragmentChanged(final IFragment fragment, final boolean isBackInChain) {
        commitOrQueue(new SafeFragmentTransaction.FragmentChanged(fragmentManager, fragment, this, isBackInChain));
    }

    @Override
    public void onFragmentReload(final IFragment fragment) {
        commitOrQueue(new SafeFragmentTransaction.FragmentReload(fragmentManager, fragment));
    }

    @Override
    public void onFragmentPop() {
        commitOrQueue(new SafeFragmentTransaction.FragmentPop(fragmentManager));
    }

    @Override
    public void onBaseFragmentChanged(final IFragment fragment) {
        commitOrQueue(new SafeFragmentTransaction.BaseFragmentChanged(fragmentManager, fragment, this));
    }

    /**
     * Every FragmentNavigationListener callback funnels through here, so the resumed check lives
     * in one place.
     */
    protected void commitOrQueue(SafeFragmentTransaction fragmentTransaction) {
        if (isInFront) {
            fragmentTransaction.commit();
        } else {
            transactionQueue.add(fragmentTransaction);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isInFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isInFront = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // isInFront is already true here because onResume runs first. Any commitOrQueue call made
        // during the drain therefore commits at once instead of growing the queue.
        while (!transactionQueue.isEmpty()) {
            transactionQueue.remove().commit();
        }
    }
}
