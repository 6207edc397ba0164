package com.beltetro.infocenter.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.InfoCenterApplication;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.server.ServerSetting;
import com.beltetro.infocenter.server.ServerSettingsContainer;
import com.beltetro.infocenter.ui.SMRobotoTextView;

import java.util.Calendar;

/**
 * This class displays the about us
 * fragment which show's information about InfoCenter
 */

public class AboutInfoCenterFragment extends BaseFragment {
    private ScrollView layout;


    private String versionName;
    int currentYear;

    /**
     * @param inflater           Inflater used to inflate the layout for the about us page.
     * @param container          Container for the about us page.
     * @param savedInstanceState The previously saved state, if any.
     * @return The view for the about us page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment system adds the returned view to the
        // container.
        layout = (ScrollView) inflater.inflate(R.layout.about_infocenter_page, container, false);

        setTitle(getResources().getString(R.string.about_text));

        //Set the year
        currentYear = Calendar.getInstance().get(Calendar.YEAR);


        // The year comes from the device clock each time the view is created.
        SMRobotoTextView copyrightTextView = (SMRobotoTextView) layout.findViewById(R.id.copyright_text);
        copyrightTextView.setText(getString(R.string.about_copyright)+" "+ Integer.toString(currentYear) +" "+
              getString(R.string.about_beltetro));

        SMRobotoTextView versionTextView = (SMRobotoTextView) layout.findViewById(R.id.version_text);
        SMRobotoTextView environmentTextView = (SMRobotoTextView) layout.findViewById(R.id.environment);
        // Hidden by default and shown only below. Production and production-Canada servers never
        // display an environment label.
        environmentTextView.setVisibility(View.GONE);

        // Assumes the settings type is non-null, since equals is called on it.
        String environment = ServerSettingsContainer.getInstance().getCurrentServerSettings().getServerSettingsType();
        if (!environment.equals(ServerSetting.PRODUCTION) && !environment.equals(ServerSetting.PRODUCTION_CANADA)) {
            environmentTextView.setVisibility(View.VISIBLE);
            environmentTextView.setText(environment);
        }

        //Try to get the version name from  the package name
        try
        {
            // Any failure in the lookup is swallowed. The version text is still set using whatever
            // versionName holds at that point.
            versionName = InfoCenterApplication.getAppVersionName(getActivity());
        }
        catch (Exception e)
        {
        }
        versionTextView.setText(getString(R.string.about_version)+ " " + versionName);


        SMRobotoTextView termsText = (SMRobotoTextView) layout.findViewById(R.id.terms_text);

        //OnClick Listener for opening the terms of use
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens the page in whatever app handles ACTION_VIEW for this URI.
                Uri uri = Uri.parse("https://www.company.example/terms-of-use");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        SMRobotoTextView privacyText = (SMRobotoTextView) layout.findViewById(R.id.privacy_text);
        //OnClick Listener for opening the privacy policy
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.parentcompany.example/privacy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        return layout;
    }
}
