/*
 * Shows a confirmation after a PIN is saved, under the same title as the PIN settings screen, with
 * a Close button that takes this screen off the back stack.
 */
package com.beltetro.infocenter.attendance.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;

public class PinSettingsConfirmationFragment extends BaseFragment
{
    private LinearLayout linearLayout;
    private Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.pin_confirmation, container, false);
        setTitle(getString(R.string.manage_pin_settings));
        // Close and Back both remove the single back stack entry that PinEntryFragment added for
        // this screen.
        closeButton = linearLayout.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This pops the confirmation's own back stack entry, back to the PIN list.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return linearLayout;
    }
}
