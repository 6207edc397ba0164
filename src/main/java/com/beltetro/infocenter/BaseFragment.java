package com.beltetro.infocenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.beltetro.infocenter.ui.SMFeedback;
import com.beltetro.smcommon.exception.BaseError;
import com.beltetro.smcommon.exception.IErrorListener;
import com.beltetro.smcommon.exception.SMError;

/**
 * Base of the app's screens. navigation is set by the hosting BaseFragmentActivity (through
 * SafeFragmentTransaction) and toolbar is the host's R.id.toolbar. Errors go to the host activity.
 */
public class BaseFragment extends Fragment implements IFragment {
    // Set by SafeFragmentTransaction: true while a base fragment replaces the whole stack, so the
    // change shows without the enter/exit animations.
    public static boolean STOP_ANIMATION = false;

    protected FragmentNavigationListener navigation;
    protected Toolbar toolbar;

    @Override
    public void setNavigation(FragmentNavigationListener navigation) {
        this.navigation = navigation;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar = getActivity().findViewById(R.id.toolbar);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (STOP_ANIMATION) {
            Animation none = new Animation() {
            };
            none.setDuration(0);
            return none;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Back is handled by default; a fragment returns false to keep the user on the screen.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Server callbacks arrive off the main thread: runs r on the UI thread while attached.
     */
    protected void updateUI(Runnable r) {
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            activity.runOnUiThread(r);
        }
    }

    private ActionBar getActionBar() {
        Activity activity = getActivity();
        return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    public void setTitle(String title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    protected void hideActionBarHome() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    protected void setActionBarHomeResource(int drawableRes, View.OnClickListener onClickListener) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(drawableRes);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(onClickListener);
        }
    }

    public void showMessage(String message) {
        if (getView() != null) {
            new SMFeedback(getView()).showSnackbar(message);
        }
    }

    /**
     * A snackbar that stays until dismissed, with a Details action showing the message in a dialog.
     */
    public void showDetailMessage(String message) {
        if (getView() != null) {
            new SMFeedback(getView()).showSnackbarDetail(message);
        }
    }

    @Override
    public void onError(BaseError error) {
        if (getActivity() instanceof IErrorListener) {
            ((IErrorListener) getActivity()).onError(error);
        }
    }

    @Override
    public void onError(SMError error) {
        if (getActivity() instanceof IErrorListener) {
            ((IErrorListener) getActivity()).onError(error);
        }
    }

    @Override
    public void onError(SMError error, DialogInterface.OnClickListener onClickListener) {
        if (getActivity() instanceof IErrorListener) {
            ((IErrorListener) getActivity()).onError(error, onClickListener);
        }
    }
}
