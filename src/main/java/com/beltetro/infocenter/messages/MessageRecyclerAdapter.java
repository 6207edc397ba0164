/*
 * Feeds a RecyclerView from a list of MessageViewHolder models, each shown as a dated section
 * header, a conversation row or a job row. getItemViewType reads the model's type value, and
 * onCreateViewHolder turns that value into one of the three inner holders. onBindViewHolder then
 * casts the model and the holder back to matching kinds and fills the bound layout. Conversation
 * rows send participant and attachment taps to the ConversationSelectionListener and post
 * ConversationUpdatedEvent on the EventBus. Conversation and job rows share the click listener
 * passed to the constructor, and job rows nest a horizontal PeopleRecyclerAdapter for the job's
 * people.
 */
package com.beltetro.infocenter.messages;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.ConversationDetailFragment;
import com.beltetro.infocenter.conversations.ConversationRecyclerAdapter;
import com.beltetro.infocenter.conversations.attachments.AttachmentHandler;
import com.beltetro.infocenter.databinding.ConversationItemBinding;
import com.beltetro.infocenter.databinding.JobListItemBinding;
import com.beltetro.infocenter.databinding.MessageSectionHeaderBinding;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeImageView;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.PreferenceManager;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.infocenterservices.webapi.models.job.Job;
import com.beltetro.smcommon.date.DateFormatter;
import com.beltetro.timservices.MessageManager;
import com.beltetro.timservices.ProfileManager;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.ConversationUpdatedEvent;
import com.beltetro.timservices.webapi.model.tim.ConversationViewHolder;
import com.beltetro.timservices.webapi.model.tim.JobViewHolder;
import com.beltetro.timservices.webapi.model.tim.MessageSectionHeaderViewHolder;
import com.beltetro.timservices.webapi.model.tim.MessageViewHolder;
import com.beltetro.timservices.webapi.model.tim.ReplyType;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Time of the last tap on any participant count. One value is shared by every conversation
     * row, so the debounce applies across the whole list, not per row.
     */
    private long mLastClickTime;

    /**
     * Minimum gap in milliseconds between two participant-count taps for the later tap to be acted
     * on.
     */
    private static final long MIN_DELAY_MS = 500L;
    private static final String TAG = "MessageRecyclerAdapter";
    private List<MessageViewHolder> messageViewHolders;
    private View.OnClickListener listener;
    private ConversationRecyclerAdapter.ConversationSelectionListener conversationSelectionListener;

    /**
     * Set from the parent in onCreateViewHolder and used during binding for date formatting and
     * attachment thumbnails.
     */
    private Context context;
    int width;

    /**
     * The list is stored by reference, so a caller that changes it must notify the adapter itself.
     */
    public MessageRecyclerAdapter(List<MessageViewHolder> messageViewHolders, View.OnClickListener listener, ConversationRecyclerAdapter.ConversationSelectionListener conversationSelectionListener) {
        this.messageViewHolders = messageViewHolders;
        this.listener = listener;
        this.conversationSelectionListener = conversationSelectionListener;
    }

    /**
     * Returns the same list the adapter reads from, so changes made through it show up on the next
     * bind.
     */
    public List<MessageViewHolder> getMessageViewHolders() {
        return messageViewHolders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Each holder creation overwrites the shared context and width with the current parent's
        // values.
        context = parent.getContext();
        width = parent.getMeasuredWidth();
        // These cases must match the type values from getItemViewType: 0 is a header, 1 a
        // conversation and 2 a job.
        switch (viewType) {
            case 0:
                return new HeaderRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_section_header, parent, false));
            case 1:
                return new ConversationRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_item, parent, false));
            case 2:
                return new JobRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.job_list_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // The model and the holder are expected to be of matching kinds because both come from the
        // same position's type value; a mismatch would throw ClassCastException at the casts
        // below.
        MessageViewHolder messageViewHolder = messageViewHolders.get(i);
        if (messageViewHolder instanceof MessageSectionHeaderViewHolder) {
            // The section timestamp is formatted as a date and inserted into the localized
            // "updated" string resource.
            String timeformat = new DateFormatter(((MessageSectionHeaderViewHolder) messageViewHolder).getTimestamp()).getDateString(context);
            ((HeaderRecyclerViewHolder) holder).getMessageSectionHeaderBinding().setDateString(holder.itemView.getContext().getResources().getString(R.string.updated, timeformat));
        } else if (messageViewHolder instanceof ConversationViewHolder) {
            final Conversation conversation = ((ConversationViewHolder) messageViewHolder).getConversation();


            //takes over the read status of the conversation last marked as read in the MessageManager
            if (MessageManager.getInstance() != null) {
                // If the conversation last marked read in MessageManager has the same id, its read
                // flag is copied onto this instance. A row bound from an older list object
                // therefore still shows the latest read state.
                if (MessageManager.getInstance().getConversationRead() != null)
                    if (conversation.getId() == MessageManager.getInstance().getConversationRead().getId())
                        conversation.setRead(MessageManager.getInstance().getConversationRead().isRead());
            }

            // An update event is posted on every bind of a conversation row, not only when
            // something changes.
            EventBus.getDefault().post(new ConversationUpdatedEvent(conversation.getId()));

            // Observers of the conversation are notified before it is handed to the row binding.
            conversation.notifyChange();
            ((ConversationRecyclerViewHolder) holder).getConversationItemBinding().setConversation(conversation);

            // The initials circle receives the author's icon characters together with the author's
            // user id.
            SMColorizedCircle circle = (SMColorizedCircle) ((ConversationRecyclerViewHolder) holder).getConversationItemBinding().getRoot().findViewById(R.id.name_initial);
            circle.setText(conversation.getAuthor().getProfile().getIconCharacters(), conversation.getAuthor().getProfile().getUserId());

            SMRobotoTextViewBold receiverNameTextView = (SMRobotoTextViewBold) ((ConversationRecyclerViewHolder) holder).getConversationItemBinding().getRoot().findViewById(R.id.receiver_name);
            SMRobotoTextViewBold receiverCountTextView = (SMRobotoTextViewBold) ((ConversationRecyclerViewHolder) holder).getConversationItemBinding().getRoot().findViewById(R.id.receiver_count);

            // Owner-only replies seen by a non-teacher count as private, so the row shows the
            // viewer's own name and hides the participant count. In every other case the row shows
            // the first participant's name and keeps the count visible.
            if (conversation.getReplyType().equals(ReplyType.OWNER_ONLY) && !ProfileManager.getInstance().getRoles().contains(Role.TEACHER)) { //Private message
                receiverNameTextView.setText(ProfileManager.getInstance().getProfile().getFullName());
                receiverCountTextView.setVisibility(View.GONE);
            } else {  //Public message

                receiverNameTextView.setText(conversation.getFirstParticipantName());
                receiverCountTextView.setVisibility(View.VISIBLE);

            }

            //participants can be shown to teachers or when the recipients are not hidden
            if (ProfileManager.getInstance().getRoles().contains(Role.TEACHER) || !conversation.isHideRecipients()) {
            // The participant listener is attached only for teachers or when recipients are not
            // hidden. Otherwise it is cleared, because a recycled view could still hold the
            // listener of another conversation.
            receiverCountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The new time is stored even when a tap is ignored. For example, taps at
                    // 10000, 10300 and 10900 ms give gaps of 300 (ignored) and 600 (handled); the
                    // first tap is compared against 0 and passes.
                    long previousClickTimeStamp = mLastClickTime;
                    mLastClickTime = System.currentTimeMillis();

                    if (mLastClickTime - previousClickTimeStamp < MIN_DELAY_MS) {
                        Log.d(TAG, "onClick Clicked too quickly:ignored");
                   } else {
                        MessageRecyclerAdapter.this.conversationSelectionListener.displayParticipants(conversation);
                   }
                }
            });
            } else {
                receiverCountTextView.setOnClickListener(null);
            }

            ((SMFontAwesomeTextView) ((ConversationRecyclerViewHolder) holder).getConversationItemBinding().getRoot().findViewById(R.id.replyTypeicon)).setText(ConversationDetailFragment.getReplyIcon(conversation.getReplyType()));
            ((SMRobotoTextView) ((ConversationRecyclerViewHolder) holder).getConversationItemBinding().getRoot().findViewById(R.id.replyTypeText)).setText(ConversationDetailFragment.getReplyText(conversation.getReplyType()));
            ((ConversationRecyclerViewHolder) holder).getConversationItemBinding().getRoot().findViewById(R.id.like_icon).setOnClickListener(new View.OnClickListener() {
                // Toggles the like for the current user's profile, then posts an update event and
                // refreshes the binding so the row reflects the new state.
                @Override
                public void onClick(View v) {
                    conversation.setLiked(!conversation.isLiked(), ProfileManager.getInstance().getProfile());
                    EventBus.getDefault().post(new ConversationUpdatedEvent(conversation.getId()));
                    conversation.notifyChange();
                }
            });
            ((SMRobotoTextView) ((ConversationRecyclerViewHolder) holder).getConversationItemBinding().getRoot().findViewById(R.id.time)).setText(new DateFormatter(conversation.getSentTimestampMs()).getSocialTimeString(context));

            // The tap listener is set on every row, but the icon is visible only when the
            // conversation has an attachment.
            SMFontAwesomeImageView attachmentImage = (SMFontAwesomeImageView) ((ConversationRecyclerViewHolder) holder).getConversationItemBinding().getRoot().findViewById(R.id.attachment_image);
            attachmentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    conversationSelectionListener.displayAttachments(conversation.getAttachment());
                }
            });
            if (conversation.getAttachment() != null) {
                attachmentImage.setVisibility(View.VISIBLE);
                // Loads the attachment's large thumbnail into the icon view.
                new AttachmentHandler(conversation.getAttachment(), context).setBigThumbnailToView(attachmentImage);
            } else attachmentImage.setVisibility(View.GONE);

        } else if (messageViewHolder instanceof JobViewHolder) {
            // The job is bound to both the row and its header layout.
            final Job job = ((JobViewHolder) messageViewHolder).getJob();

            JobListItemBinding jobListItemBinding = ((JobRecyclerViewHolder) holder).getJobListItemBinding();
            jobListItemBinding.setJob(job);
            jobListItemBinding.header.setJob(job);
            // The sender name is built from the job and the district name stored for the job's
            // customer id.
            jobListItemBinding.header.setSenderName(job.getSenderName(PreferenceManager.getInstance().getDistrictName(job.getCustomerId())));
            jobListItemBinding.header.setSocialTime(new DateFormatter(job.getSentTimestampMs()).getSocialTimeString(context));
            View convertView = jobListItemBinding.getRoot();
            // A new horizontal layout manager and a new people adapter are created on every bind,
            // replacing whatever the recycled row held before.
            RecyclerView peopleList = (RecyclerView) convertView.findViewById(R.id.person_initial_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(convertView.getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            peopleList.setLayoutManager(mLayoutManager);
            PeopleRecyclerAdapter peopleRecyclerAdapter = new PeopleRecyclerAdapter(job.getPeople());
            peopleList.setAdapter(peopleRecyclerAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return messageViewHolders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value decides which holder onCreateViewHolder builds for the position.
        int type = messageViewHolders.get(position).getType().getValue();
        return type;
    }

    /**
     * Holds the data binding for a section header row. Header rows get no click listener.
     */
    class HeaderRecyclerViewHolder extends RecyclerView.ViewHolder {
        private MessageSectionHeaderBinding messageSectionHeaderBinding;

        public HeaderRecyclerViewHolder(View convertView) {
            super(convertView);
            messageSectionHeaderBinding = DataBindingUtil.bind(convertView);
        }

        public MessageSectionHeaderBinding getMessageSectionHeaderBinding() {
            return messageSectionHeaderBinding;
        }
    }

    /**
     * Binds the inflated conversation layout and attaches the adapter-wide click listener to the
     * whole row.
     */
    class ConversationRecyclerViewHolder extends RecyclerView.ViewHolder {
        private ConversationItemBinding conversationItemBinding;

        public ConversationRecyclerViewHolder(View convertView) {
            super(convertView);
            conversationItemBinding = DataBindingUtil.bind(convertView);
            convertView.setOnClickListener(listener);
        }

        public ConversationItemBinding getConversationItemBinding() {
            return conversationItemBinding;
        }
    }

    /**
     * Binds the inflated job layout and attaches the same adapter-wide click listener to the whole
     * row.
     */
    class JobRecyclerViewHolder extends RecyclerView.ViewHolder {
        private JobListItemBinding jobListItemBinding;

        public JobRecyclerViewHolder(View convertView) {
            super(convertView);
            jobListItemBinding = DataBindingUtil.bind(convertView);
            convertView.setOnClickListener(listener);
        }

        public JobListItemBinding getJobListItemBinding() {
            return jobListItemBinding;
        }
    }
}
