/*
 * Shows one SMS from a job detail in a data-bound scrolling layout. The caller supplies the
 * message through setSms before the view is created. The message is saved as Gson JSON in the
 * instance state. onCreateView reads it back only when no message was set, as happens after the
 * fragment is recreated.
 */
package com.beltetro.infocenter.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.SmsFragmentBinding;
import com.beltetro.infocenterservices.webapi.models.job.JobDetail;

public class SMSFragment extends BaseFragment {
    public static final String TAG = SMSFragment.class.getName();
    private static final String SMS_KEY = "Sms_Key";
    private JobDetail.Sms sms;

    public void setSms(JobDetail.Sms sms) {
        this.sms = sms;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key joins the class name and a fixed suffix so it stays apart from other entries in
        // the same bundle.
        outState.putString(TAG + "-" + SMS_KEY, new Gson().toJson(sms));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A message that was set directly takes precedence over a saved one.
        if (sms == null && savedInstanceState != null) {
            String smsString = savedInstanceState.getString(TAG + "-" + SMS_KEY);
            sms = new Gson().fromJson(smsString, JobDetail.Sms.class);
        }
        SmsFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.sms_fragment, container, false);
        ScrollView scrollView = (ScrollView) binding.getRoot();
        binding.setSms(sms);
        return scrollView;
    }
}
