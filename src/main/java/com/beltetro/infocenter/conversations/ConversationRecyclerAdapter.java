/*
 * Shows one conversation as a list: adapter position 0 is a header row bound to the conversation
 * itself, and each later position p shows the comment at index p - 1 of the comment list this
 * adapter holds and edits. Binding the header marks the conversation read and posts an update
 * event. Binding a comment records its row position when that comment may be deleted, which builds
 * the list callers read through getCanDeletePositionList. remove, pendingRemoval, inserted and
 * removed change the comment list and send matching row notifications, each shifting list indexes
 * by one for the header. Clicks on the participant count and on attachments are passed to the
 * ConversationSelectionListener.
 */
package com.beltetro.infocenter.conversations;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.attachments.AttachmentHandler;
import com.beltetro.infocenter.databinding.CommentItemBinding;
import com.beltetro.infocenter.databinding.ConversationItemBinding;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeImageView;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.smcommon.date.DateFormatter;
import com.beltetro.smcommon.event.ErrorEvent;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.MessageManager;
import com.beltetro.timservices.ProfileManager;
import com.beltetro.timservices.webapi.model.tim.Attachment;
import com.beltetro.timservices.webapi.model.tim.Comment;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.ConversationUpdatedEvent;
import com.beltetro.timservices.webapi.model.tim.ReplyType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Callback;

public class ConversationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ConversationAdapter";
    /**
     * Clicks on the participant count that come sooner than this many milliseconds after the
     * previous click are dropped.
     */
    private static final long MIN_DELAY_MS = 500;
    /**
     * Time of the latest click on the participant count. It is updated even for dropped clicks, so
     * a steady run of taps under 500 ms apart keeps being ignored.
     */
    private long mLastClickTime;
    /**
     * Holds the list returned by conversation.getComments(). Indexes here are one less than
     * adapter positions because of the header row.
     */
    private List<Comment> commentsList;
    /**
     * Adapter positions (comment index + 1) of comments that allow deletion. A position is
     * appended on every bind, so rebinding the same row adds duplicates.
     */
    private List<Integer> deletePositionList = new ArrayList<>();
    private Conversation conversation;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first view holder
     * exists. onBindViewHolder uses it for dates and thumbnails.
     */
    private Context context;
    private ConversationSelectionListener listener;

    public ConversationRecyclerAdapter(Conversation conversation, ConversationSelectionListener listener) {
        this.commentsList = conversation.getComments();
        this.conversation = conversation;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // getItemViewType returns the position itself, so only position 0 gets the header layout
        // and any other type builds a comment row.
        if (viewType == 0) {
            return new ConversationViewHolder((LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.conversation_item, parent, false)));
        }
        return new CommentViewHolder((LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_item, parent, false)));
    }

    public interface ConversationSelectionListener {
        void displayParticipants(Conversation conversation);

        void displayAttachments(Attachment attachment);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        SMFontAwesomeImageView attachmentImage = null;
        Attachment conversationAttachment = null;
        if (position == 0) {

            ConversationViewHolder viewHolder = (ConversationViewHolder) holder;

            ConversationItemBinding binding = viewHolder.getConversationBinding();

            // Each bind of the header marks the conversation read, both locally and through
            // MessageManager, then posts a ConversationUpdatedEvent so listeners on the bus can
            // refresh.
            conversation.setRead(true);
            MessageManager.getInstance().setConversationRead(conversation);
            binding.setConversation(conversation);
            EventBus.getDefault().post(new ConversationUpdatedEvent(conversation.getId()));
            conversation.notifyChange();

            // The unread dot is hidden directly because the conversation was marked read just
            // above.
            binding.getRoot().findViewById(R.id.unread_indicator).setVisibility(View.GONE);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    // Toggles the like for the current profile and posts an update event so the
                    // like state is redrawn.
                    conversation.setLiked(!conversation.isLiked(), ProfileManager.getInstance().getProfile());
                    EventBus.getDefault().post(new ConversationUpdatedEvent(conversation.getId()));
                    conversation.notifyChange();
                }
            };
            binding.getRoot().findViewById(R.id.like_icon).setOnClickListener(onClickListener);

            //set reply icon
            SMFontAwesomeTextView replyIcon = binding.getRoot().findViewById(R.id.replyTypeicon);
            replyIcon.setText(ConversationDetailFragment.getReplyIcon(conversation.getReplyType()));
            SMRobotoTextView replyText = binding.getRoot().findViewById(R.id.replyTypeText);
            replyText.setText(ConversationDetailFragment.getReplyText(conversation.getReplyType()));

            //set receiver_name
            SMRobotoTextViewBold receiverName = binding.getRoot().findViewById(R.id.receiver_name);
            SMRobotoTextViewBold receiverCount = binding.getRoot().findViewById(R.id.receiver_count);
            // Non-teachers on an owner-only conversation see their own name as the receiver and no
            // participant count. Everyone else sees the first participant's name and the count.
            if (conversation.getReplyType().equals(ReplyType.OWNER_ONLY) && !ProfileManager.getInstance().getRoles().contains(Role.TEACHER)) {
                receiverName.setText(ProfileManager.getInstance().getProfile().getFullName());
                receiverCount.setVisibility(View.GONE);
            } else {
                receiverName.setText(conversation.getFirstParticipantName());
                receiverCount.setVisibility(View.VISIBLE);
            }
            // The count opens the participant list for teachers, or for anyone when recipients are
            // not hidden. Otherwise no listener is set here.
            if (ProfileManager.getInstance().getRoles().contains(Role.TEACHER) || !conversation.isHideRecipients()) {
                receiverCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long lastClickTime = mLastClickTime;
                        long now = System.currentTimeMillis();
                        mLastClickTime = now;
                        // Example: a click at 10,000 ms that follows one at 9,700 ms gives 300 <
                        // 500 and is ignored. A click at 10,600 ms then passes, because 600 >=
                        // 500.
                        if (now - lastClickTime < MIN_DELAY_MS) {
                            // Too fast! Ignore
                            Log.d(TAG, "onClick Clicked too quickly");
                            return;
                        }
                        listener.displayParticipants(conversation);
                    }
                });
            }

            SMColorizedCircle nameInitial = binding.getRoot().findViewById(R.id.name_initial);
            nameInitial.setText(conversation.getAuthor().getProfile().getIconCharacters(), conversation.getAuthor().getProfile().getUserId());

            //set time
            SMRobotoTextView timeTextView = binding.getRoot().findViewById(R.id.time);
            timeTextView.setText(new DateFormatter(conversation.getSentTimestampMs()).getSocialTimeString(context));

            attachmentImage =
                    binding.getRoot().findViewById(R.id.attachment_image);
            conversationAttachment = conversation.getAttachment();

        } else {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;

            Comment comment = commentsList.get(position - 1); // as we will have one more viewholder as header
            viewHolder.getCommentBinding().setComment(comment);

            // Stores the adapter position, not the list index. remove() later drops and shifts
            // these entries.
            if (comment.isCanDelete()) {
                deletePositionList.add(position);
            }

            SMRobotoTextView timeTextView = viewHolder.getCommentBinding().getRoot().findViewById(R.id.time);
            timeTextView.setText(new DateFormatter(comment.getSentTimestampMs()).getSocialTimeString(context));

            attachmentImage =
                    viewHolder.getCommentBinding().getRoot().findViewById(R.id.attachment_image);

            SMColorizedCircle colorizedCircle = viewHolder.getCommentBinding().nameInitial;
            colorizedCircle.setText(comment.getAuthor().getProfile().getIconCharacters(), comment.getAuthor().getProfile().getUserId());

            conversationAttachment = comment.getAttachment();
        }

        // With an attachment, the large thumbnail is loaded into the image. Without one, the image
        // is hidden.
        if (conversationAttachment != null) {

            new AttachmentHandler(conversationAttachment, context)
                    .setBigThumbnailToView(attachmentImage);

        } else {
            attachmentImage.setVisibility(View.GONE);
        }

        // A final copy is needed so the anonymous click listener can capture the attachment chosen
        // above.
        final Attachment copyAttachment = conversationAttachment;
        attachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.displayAttachments(copyAttachment);
            }
        });

    }


    /**
     * Returns the adapter's own list, so callers see later appends from binding and shifts from
     * remove().
     */
    public List<Integer> getCanDeletePositionList() {
        return deletePositionList;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return commentsList.size() + 1; //as we will have one more viewholder as header
    }

    public int getCommentCount() {
        return commentsList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the row slot rather than the comment.
        return position;
    }

    /**
     * itemPosition indexes commentsList; the row sits one lower because of the header.
     */
    public void cancelPendingRemoval(int itemPosition) {
        Comment item = commentsList.get(itemPosition);
        // Redraws the comment's row. indexOf finds the first equal comment, which is itemPosition
        // unless an equal comment sits earlier in the list.
        notifyItemChanged(commentsList.indexOf(item) + 1);
    }

    /**
     * itemPosition indexes commentsList. The row is redrawn first, then remove() takes the comment
     * out and starts the server delete.
     */
    public void pendingRemoval(int itemPosition) {
        Comment item = commentsList.get(itemPosition);
        notifyItemChanged(itemPosition + 1);
        remove(commentsList.indexOf(item));
    }

    /**
     * position indexes commentsList. The comment is removed and the UI notified before the server
     * delete. On failure the comment is put back in its place and the error is shown.
     */
    public void remove(int position) {
        final Comment comment = commentsList.get(position);
        if (commentsList.contains(comment)) {
            commentsList.remove(position);
            // Rows are notified at position + 1 because the header occupies row 0. The range
            // change then refreshes every row from there down.
            notifyItemRemoved(position + 1);
            notifyItemRangeChanged(position + 1, getItemCount());
            MessageManager.getInstance().deleteComment(comment, conversation, new SMCallback<Void>() {
                @Override
                public void success(Void aVoid, Callback response) {
                    // After the server confirms the delete, all rows are rebound.
                    notifyDataSetChanged();
                }

                @Override
                public void failure(SMError smError) {
                    Log.e(getClass().getCanonicalName(), smError.getMessage());
                    commentsList.add(position, comment);
                    // Each stored position greater than position is raised by one to make room for
                    // the restored row.
                    for (int i = 0; i < deletePositionList.size(); i++) {
                        if (deletePositionList.get(i) > position) {
                            deletePositionList.set(i, deletePositionList.get(i) + 1);
                        }
                    }
                    notifyItemInserted(position + 1);
                    EventBus.getDefault().post(new ErrorEvent(smError));
                }
            });
        }

        // Every bind appends its position again, so all copies of the removed row's position go
        // and the rows below it move up by one.
        for (int i = deletePositionList.size() - 1; i >= 0; i--) {
            int storedPosition = deletePositionList.get(i);
            if (storedPosition == position + 1) {
                deletePositionList.remove(i);
            } else if (storedPosition > position + 1) {
                deletePositionList.set(i, storedPosition - 1);
            }
        }
    }


    public void inserted(List<Comment> commentList) {
        // A LinkedHashSet keeps the incoming order and drops duplicates by equals and hashCode.
        // Comments already shown are then removed from it, so only new ones are appended.
        Set<Comment> comments = new LinkedHashSet<>(commentList);
        // Read before adding, it equals the old comment count plus one, which is the adapter
        // position of the first new row. Example: 3 comments give 4, and 2 new comments fill rows
        // 4 and 5.
        int oldSize = getItemCount();

        Set<Comment> currentComments = new LinkedHashSet<>(commentsList);
        comments.removeAll(currentComments);
        List<Comment> newData = new ArrayList<>(comments);
        commentsList.addAll(newData);
        // When nothing is new, a range of zero rows is notified.
        notifyItemRangeInserted(oldSize, comments.size());
    }

    public void removed(List<Comment> comments) {
        // Drops the comments that are no longer in the new list; the header shifts rows by one.
        for (Comment c : new ArrayList<>(commentsList)) {
            if (comments.contains(c)) continue;
            int index = commentsList.indexOf(c);
            commentsList.remove(c);
            notifyItemRemoved(index + 1);
        }
    }

    class ConversationViewHolder extends RecyclerView.ViewHolder {
        private ConversationItemBinding conversationItemBinding;

        public ConversationViewHolder(View view) {
            super(view);
            // The binding is made once per holder and reused on every onBindViewHolder for that
            // holder.
            conversationItemBinding = DataBindingUtil.bind(view);
        }

        public ConversationItemBinding getConversationBinding() {
            return conversationItemBinding;
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private CommentItemBinding commentItemBinding;

        public CommentViewHolder(View view) {
            super(view);
            commentItemBinding = DataBindingUtil.bind(view);
        }

        public CommentItemBinding getCommentBinding() {
            return commentItemBinding;
        }
    }
}
