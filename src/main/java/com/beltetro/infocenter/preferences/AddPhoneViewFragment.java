/*
 * First step of adding a phone. It binds an AddPhoneViewModel to the form, attaches the model's
 * number formatter and wires cancel and next. Next rejects a number already on the preference,
 * otherwise calls PreferenceManager.addPhone with the consent status. On success it finds the
 * number in the returned list; if inactive, it starts PhoneVerificationActivity and forwards its
 * result to the host activity, otherwise it just finishes. Failure shows an error and refreshes
 * PreferenceManager. setViewModel must precede onCreateView.
 */
package com.beltetro.infocenter.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.AddPhoneViewLayoutBinding;
import com.beltetro.infocenter.preferences.phoneverification.PhoneVerificationActivity;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMRobotoEditText;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.preference.NotificationPreference;
import com.beltetro.smcommon.exception.BaseError;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;

import retrofit2.Callback;

public class AddPhoneViewFragment extends BaseFragment {

    public static final String TAG = AddPhoneViewFragment.class.getName();

    private RelativeLayout layoutView;
    private NotificationPreference.Phone newPhone = null;
    private SMRobotoEditText etNewPhone;
    private AddPhoneViewModel viewModel;

    public void setViewModel(AddPhoneViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AddPhoneViewLayoutBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.add_phone_view_layout, container, false);
        dataBinding.setViewModel(viewModel);

        layoutView = (RelativeLayout) dataBinding.getRoot();
        // Reads the title from the view model, so a model must already be set.
        setTitle(viewModel.getTitle());

        initializeLayout();

        return layoutView;
    }

    private void initializeLayout() {

        initializePagingIcons();

        etNewPhone = (SMRobotoEditText) layoutView.findViewById(R.id.new_phone_edittext);
        // The formatter also recomputes the view model's validity after every edit; see
        // AddPhoneViewModel.
        etNewPhone.addTextChangedListener(viewModel.getPhoneNumberFormatter(etNewPhone));

        viewModel.setOnCancelClicked(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        viewModel.setOnNextClicked(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Compares getPhone() with each stored number after filterPhoneNumber. A match
                // shows a message and sends nothing.
                if (viewModel.alreadyExistsPhoneNumber() == true) {
                    showMessage(getString(R.string.duplicate_phone));
                    return;
                }

                NotificationPreference preference = viewModel.getNotificationPreference();
                String consent = viewModel.getConsentStatus();
                // Always true on this path.
                boolean sendVerification = true;

                PreferenceManager.getInstance().addPhone(viewModel.getPhone(), preference.id, consent, sendVerification, new SMCallback<NotificationPreference.DestinationPreference>() {
                    @Override
                    public void success(NotificationPreference.DestinationPreference destinationPreferences, Callback callback) {

                        NotificationPreference.Phone newPhone = null;
                        for (NotificationPreference.Phone nextPhone : destinationPreferences.phones) {
                            // The first returned entry whose number equals getPhone() is taken as
                            // the one just added.
                            if (nextPhone.phone.equals(viewModel.getPhone())) {
                                newPhone = nextPhone;
                                break;
                            }
                        }

                        // An inactive new phone goes to verification. An active phone or no match
                        // finishes without setResult, so the caller gets the Activity default,
                        // RESULT_CANCELED.
                        if (newPhone != null && !newPhone.isActive()) {
                            Intent intent = new Intent(getContext(), PhoneVerificationActivity.class);
                            intent.putExtra(AddPhoneActivity.PHONE_EXTRA, newPhone);
                            // Request code 4616 is matched in onActivityResult to forward the
                            // verification outcome.
                            startActivityForResult(intent, 4616);
                        } else {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void failure(SMError error) {
                        BaseError baseError = new BaseError(getString(R.string.error_occurred_while_adding_new_phone));
                        AddPhoneViewFragment.this.onError(baseError);
                        // The form stays open after the error message, and the preference data is
                        // reloaded.
                        PreferenceManager.getInstance().refresh();
                    }
                });

            }
        });
    }

    /**
     * Colors the three step indicators: the first medium gray, the other two white.
     */
    private void initializePagingIcons() {

        SMColorizedCircle greenCircle = (SMColorizedCircle) layoutView.findViewById(R.id.paging_icon_one);
        SMColorizedCircle.initPagingIcon(getResources(), greenCircle, R.color.medium_gray);

        SMColorizedCircle blueCircle = (SMColorizedCircle) layoutView.findViewById(R.id.paging_icon_two);
        SMColorizedCircle.initPagingIcon(getResources(), blueCircle, R.color.white);

        SMColorizedCircle yellowCircle = (SMColorizedCircle) layoutView.findViewById(R.id.paging_icon_three);
        SMColorizedCircle.initPagingIcon(getResources(), yellowCircle, R.color.white);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the home button stays hidden after returning from verification.
        hideActionBarHome();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4616) {
            // Passes the verification result code and data unchanged to whoever started
            // AddPhoneActivity, then closes it.
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }
}
