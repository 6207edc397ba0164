/*
 * Binds participants to a RecyclerView in two row kinds, chosen by whether the participant's
 * profile is registered. Only registered rows get a checkbox; its state is read from a shared
 * selected set and its toggles are reported to the listener, which updates that set.
 * ParticipantFilter narrows the rows by a case-insensitive display-name match, always searching
 * the full list kept at construction and swapping the shown list in publishResults.
 */
package com.beltetro.infocenter.conversations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.RecipientItemNoSelectionBinding;
import com.beltetro.infocenter.databinding.RecipientItemSelectionBinding;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.timservices.webapi.model.tim.Participant;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RecipientSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REGISTERED = 0;
    private static final int TYPE_UNREGISTERED = 1;
    /**
     * The rows currently shown. It starts as the full list and is replaced by each filter result.
     */
    private List<Participant> participants;
    private Context context;
    private ParticipantSelectionListener participantSelectionListener;
    /**
     * A live reference to the caller's selection, read on every bind.
     */
    private Set<Participant> selectedParticipants;
    private ParticipantFilter filter;
    /**
     * Keeps the full unfiltered list so that every filter pass searches all participants, not just
     * the previous result.
     */
    private List<Participant> filteredParticipant;

    public RecipientSelectionAdapter(Context context, int resourceId, Set<Participant> participants,
                                     ParticipantSelectionListener participantSelectionListener,
                                     Set<Participant> selectedParticipants) {
        this.context = context;
        // Copied in the iteration order of the given set, so a SortedSet argument gives sorted
        // rows.
        this.participants = new ArrayList<>(participants);
        this.participantSelectionListener = participantSelectionListener;
        this.selectedParticipants = selectedParticipants;
        this.filteredParticipant = this.participants;
        this.filter = new ParticipantFilter();
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }

    /**
     * This method returns the Integer based on registration type of recipient
     */
    @Override
    public int getItemViewType(int position) {
        // Decides the layout per row: registered profiles get the selectable layout, all others
        // the one without a checkbox.
        if (participants.get(position).getProfile().isRegistered)
            return TYPE_REGISTERED;
        return TYPE_UNREGISTERED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        switch (viewType) {
            case TYPE_REGISTERED: {
                View view = LayoutInflater.from(context).inflate(R.layout.recipient_item_selection, parent, false);
                return new RegisteredViewHolder(view);
            }
            case TYPE_UNREGISTERED: {
                View view = LayoutInflater.from(context).inflate(R.layout.recipient_item_no_selection, parent, false);
                return new UnRegisteredViewHolder(view);
            }

        }
        // Reached only for a type that getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 0 and 1 are the same values as TYPE_REGISTERED and TYPE_UNREGISTERED.
        if (holder.getItemViewType() == 0) {
            Participant participant = participants.get(position);
            RegisteredViewHolder registeredViewHolder = (RegisteredViewHolder) holder;
            registeredViewHolder.getRecipientItemBinding().setRecipient(participant);
            // setting Character and Color
            SMColorizedCircle personCircle = registeredViewHolder.getRecipientItemBinding().getRoot().
                    findViewById(R.id.person_initial);
            personCircle.setColor(0);
            personCircle.setText(participant.getProfile().getIconCharacters(), participant.getProfile().getUserId());
            AppCompatCheckBox check = registeredViewHolder.
                    getRecipientItemBinding().getRoot().findViewById(R.id.selected);
            // A recycled holder still carries the previous row's listener, which is bound to
            // another participant. Clearing it first stops setChecked from reporting a false
            // toggle for that participant.
            check.setOnCheckedChangeListener(null);
            check.setChecked(selectedParticipants.contains(participant));
            // Captures this row's participant, so later user toggles are reported for the right
            // person.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        participantSelectionListener.memberSelected(participant);
                    } else {
                        participantSelectionListener.memberRemoved(participant);
                    }
                }
            });

        } else if (holder.getItemViewType() == 1) {
            Participant participant = participants.get(position);
            UnRegisteredViewHolder unRegisteredViewHolder = (UnRegisteredViewHolder) holder;
            unRegisteredViewHolder.getRecipientItemNoBinding().setRecipient(participant);
            // setting Character and Color to Gray
            SMColorizedCircle personCircleView = unRegisteredViewHolder.getRecipientItemNoBinding().getRoot()
                    .findViewById(R.id.person_initial);
            // Unregistered rows are shown with the disable_gray color resource and have no
            // selection handling.
            personCircleView.setColor(R.color.disable_gray);
            personCircleView.setText(participant.getProfile().getIconCharacters(), participant.getProfile().getUserId());
        }
    }

    /**
     * Returns the filter that narrows the list down by display name
     */
    public Filter getFilter() {
        return this.filter;
    }


    /**
     * Counts the rows currently shown, which may be a filtered subset.
     */
    public int getCount() {
        return participants.size();
    }


    public Participant getItem(int position) {
        return participants.get(position);
    }

    private class ParticipantFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Both sides are lowercased, so the query "an" matches "Dana" and "Andrew". A null or
            // empty query returns the full list.
            if (constraint != null && constraint.length() > 0) {
                List<Participant> filteredContacts = new ArrayList<>();
                // Android's Filter runs performFiltering on a worker thread, so this pass only
                // reads the list and builds a new one.
                for (Participant participant : filteredParticipant) {
                    String displayName = participant.getDisplayName().toLowerCase();
                    String queryString = constraint.toString().toLowerCase();
                    if (displayName.contains(queryString))
                        filteredContacts.add(participant);

                }
                results.count = filteredContacts.size();
                results.values = filteredContacts;
            } else {
                results.count = filteredParticipant.size();
                results.values = filteredParticipant;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The shown list is swapped and all rows are rebound, because a
            // filter result can change any position.
            participants = (List<Participant>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * binds data of the Recipient which is registered
     */
    public class RegisteredViewHolder extends RecyclerView.ViewHolder {
        RecipientItemSelectionBinding recipientItemBinding;

        public RegisteredViewHolder(View itemView) {
            super(itemView);
            // Binds to an already inflated view instead of inflating a new one.
            this.recipientItemBinding = DataBindingUtil.bind(itemView);
        }

        public RecipientItemSelectionBinding getRecipientItemBinding() {
            return recipientItemBinding;
        }

    }

    /**
     * The ViewHolder describes an item view and metadata about its place within the RecyclerView
     * binds data of the Recipient which are not registered
     */
    public class UnRegisteredViewHolder extends RecyclerView.ViewHolder {
        RecipientItemNoSelectionBinding recipientItemNoBinding;

        public UnRegisteredViewHolder(View itemView) {
            super(itemView);
            // Same binding approach as RegisteredViewHolder, but for the no-selection layout.
            this.recipientItemNoBinding = DataBindingUtil.bind(itemView);
        }

        public RecipientItemNoSelectionBinding getRecipientItemNoBinding() {
            return recipientItemNoBinding;
        }

    }
}
