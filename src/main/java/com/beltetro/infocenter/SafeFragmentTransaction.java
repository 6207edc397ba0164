/*
 * Wraps fragment navigation requests as objects whose commit() does not touch the FragmentManager
 * directly but posts the work through a Handler on the calling thread's Looper, so it runs on a
 * later message. Each subclass stores the manager, a TypeConstant tag and whatever fragment or
 * listener it needs. In commit() it then replaces the fragment in R.id.container, pops the back
 * stack, or detaches and reattaches a fragment. The two replace paths share the static
 * BaseFragment.STOP_ANIMATION flag: a base change sets it true before posting, and a normal change
 * sets it false when its delayed work runs.
 */
package com.beltetro.infocenter;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class SafeFragmentTransaction {
    protected FragmentManager fragmentManager;
    /**
     * Tag set by each subclass constructor to the constant matching its own class.
     */
    protected TypeConstant fragmentNavType;

    public SafeFragmentTransaction(FragmentManager mgr, TypeConstant navtype) {
        fragmentManager = mgr;
        fragmentNavType = navtype;
    }

    public abstract void commit();

    public enum TypeConstant
    {
        FragmentChanged,
        FragmentReload,
        FragmentPop,
        BaseFragmentChanged
    }

    //same as fragment changed but clears the back stack first and stops animations
    public static class BaseFragmentChanged extends SafeFragmentTransaction {
        protected IFragment fragment;
        protected FragmentNavigationListener fragmentNavigationListener;

        public BaseFragmentChanged(FragmentManager mgr, IFragment f, FragmentNavigationListener l)
        {
            super(mgr, TypeConstant.BaseFragmentChanged);
            fragment = f;
            fragmentNavigationListener = l;
        }

        @Override
        public void commit() {
            // Set synchronously, before the posted work, so the flag is already true when commit()
            // returns and stays true until a later FragmentChanged runs.
            BaseFragment.STOP_ANIMATION = true;
            fragment.setNavigation(fragmentNavigationListener);

            // new Handler() binds to the current thread's Looper, so commit() must be called from
            // a thread that has one, normally the main thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Pops one entry per pass until the stack is empty, so the new fragment is
                    // left with nothing to go back to; three entries take three passes.
                    while (fragmentManager.getBackStackEntryCount() != 0) {
                        fragmentManager.popBackStackImmediate();
                    }

                    // Tagged with the fragment's simple class name and deliberately not added to
                    // the back stack.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, (Fragment) fragment, fragment.getClass().getSimpleName())
                            .commitAllowingStateLoss();
                }
            });
        }
    }

    public static class FragmentPop extends SafeFragmentTransaction {
        public FragmentPop(FragmentManager mgr) {
            super(mgr, TypeConstant.FragmentPop);
        }

        @Override
        public void commit() {
            // Waits 500 ms and then pops one entry; popBackStackImmediate returns false and
            // changes nothing when the stack is empty.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentManager.popBackStackImmediate();
                }
            }, 500);
        }
    }

    public static class FragmentReload extends SafeFragmentTransaction {
        protected IFragment fragment;

        public FragmentReload(FragmentManager mgr, IFragment f)
        {
            super(mgr, TypeConstant.FragmentReload);
            fragment = f;
        }

        @Override
        public void commit() {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Detaching and then attaching the same fragment in one transaction tears down
                    // and rebuilds its view. Allowing state loss avoids an IllegalStateException if
                    // the manager's state was already saved.
                    fragmentManager.beginTransaction()
                            .detach((Fragment) fragment)
                            .attach((Fragment) fragment)
                            .commitAllowingStateLoss();
                }
            });
        }
    }

    public static class FragmentChanged extends SafeFragmentTransaction {
        protected IFragment fragment;
        protected FragmentNavigationListener fragmentNavigationListener;
        protected boolean addToBackStack;

        public FragmentChanged(FragmentManager mgr, IFragment f, FragmentNavigationListener l, boolean b)
        {
            super(mgr, TypeConstant.FragmentChanged);
            fragment = f;
            fragmentNavigationListener = l;
            addToBackStack = b;
        }

        @Override
        public void commit() {
            fragment.setNavigation(fragmentNavigationListener);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction t = fragmentManager.beginTransaction();

                    // Reset inside the delayed run, so a true value from an earlier base change
                    // lasts until this transaction is actually built.
                    BaseFragment.STOP_ANIMATION = false;

                    // Must come before replace, because custom animations apply only to operations
                    // added to the transaction after the call.
                    t.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);

                    // The entry is named with the simple class name, so back returns to the
                    // previous fragment; when false, the replaced fragment cannot be restored with
                    // back.
                    if (addToBackStack) {
                        t.addToBackStack(fragment.getClass().getSimpleName());
                    }

                    t.replace(R.id.container, (Fragment) fragment);

                    t.commitAllowingStateLoss();
                }
            }, 500);
        }
    }
}
