/*
 * Draws each conversation participant as a list row through data binding, with a colored circle
 * showing the participant's initials keyed by user id. Recycled rows reuse the binding stored in
 * their tag.
 */
package com.beltetro.infocenter.conversations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.RecipientItemBinding;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.timservices.webapi.model.tim.Participant;

import java.util.ArrayList;
import java.util.Set;

public class RecipientListAdapter extends ArrayAdapter<Participant> {

    public RecipientListAdapter(Context context, int recipientItem, Set<Participant> recipientList) {
        // ArrayAdapter needs a List, so the set is copied into one. Row order follows the set's
        // iteration order, and later changes to the set do not reach the adapter.
        super(context, recipientItem, new ArrayList<>(recipientList));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Participant participant = getItem(position);

        RecipientItemBinding binding;

        // A new row is inflated here, while a recycled row returns its binding from the tag set
        // below.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.recipient_item, parent, false);
            convertView = binding.getRoot();
        } else {
            binding = (RecipientItemBinding) convertView.getTag();
        }

        binding.setParticipant(participant);

        SMColorizedCircle colorCircleMessenger = convertView.findViewById(R.id.letter);
        colorCircleMessenger.setText(participant.getProfile().getIconCharacters(), participant.getProfile().getUserId());

        // Stored on every call, so a freshly inflated view carries its binding when it is reused.
        convertView.setTag(binding);
        return convertView;

    }
}
