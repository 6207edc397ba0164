/*
 * Shows one conversation's comments in a list and lets the user reply, attach an uploaded file,
 * swipe away deletable comments and delete the whole thread. The conversation is handed in through
 * setConversation, or is rebuilt from Gson JSON in the saved state, before onCreateView binds the
 * layout. From there, initialize wires the views, the send handler and two runnables, and
 * setUpRecyclerView adds swipe handling and an animation backdrop. Each onResume registers with
 * MessageManager and posts scrollingRunnable, which scrolls to the newest comment and then runs
 * readRunnable to mark the conversation read. An attachment goes from picker result to
 * startFileUpload to newAttachment, and is sent with the next comment.
 */
package com.beltetro.infocenter.conversations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.attachments.AttachmentHandler;
import com.beltetro.infocenter.databinding.ConversationDetailBinding;
import com.beltetro.infocenter.messages.WebviewFragment;
import com.beltetro.infocenter.ui.SMFontAwesomeImageView;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.util.AttachmentIntentSelector;
import com.beltetro.infocenter.util.DevicePermission;
import com.beltetro.infocenter.util.image.SlideshowDialogFragment;
import com.beltetro.infocenter.util.video.MediaPlayerActivity;
import com.beltetro.infocenterservices.webapi.models.contacts.Role;
import com.beltetro.smcommon.date.DateFormatter;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.BaseError;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.MessageManager;
import com.beltetro.timservices.ProfileManager;
import com.beltetro.timservices.webapi.model.tim.Attachment;
import com.beltetro.timservices.webapi.model.tim.Comment;
import com.beltetro.timservices.webapi.model.tim.CommentAddedEvent;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.ConversationUpdatedEvent;
import com.beltetro.timservices.webapi.model.tim.MessageUpdatedEvent;
import com.beltetro.timservices.webapi.model.tim.ReplyType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Callback;

/**
 * Fragment to represent the detail (messages) within a conversation
 */
public class ConversationDetailFragment extends BaseFragment implements ConversationRecyclerAdapter.ConversationSelectionListener, MessageManager.MessageUpdateListener {

    /**
     * Combined with CONVERSATION_KEY and a hyphen to form the bundle key used by
     * onSaveInstanceState and onCreateView.
     */
    public static final String TAG = ConversationDetailFragment.class.getCanonicalName();
    private static final String CONVERSATION_KEY = "Conversation_Key";
    /**
     * Created in onCreateView on the calling thread's looper; it runs scrollingRunnable and
     * readRunnable, and onStop removes both.
     */
    private Handler scrollingHandler;

    private ImageView addAttachement;
    private RelativeLayout relativeLayout;
    private LinearLayout layoutAttach;
    private EditText addComment;
    private RecyclerView commentListView;
    private TextView dateString;
    private SMRobotoTextView uploadFailed;
    private ProgressBar uploadProgress;
    private AppCompatImageButton send;
    private SMFontAwesomeTextView deleteAttachment;
    /**
     * Non-null from the start of an upload until resetNewAttachment; toggleSendButton consults it
     * to hold Send back until the upload finishes.
     */
    private AttachmentHandler attachmentHandler;
    private AttachmentIntentSelector attachmentIntentSelector;
    private ConversationRecyclerAdapter conversationRecyclerAdapter;
    /**
     * Set only when an upload succeeds and attached to the next comment sent; resetNewAttachment
     * clears it.
     */
    private Attachment newAttachment;

    /**
     * Must be set by setConversation or restored from saved state before the view is built,
     * because initialize dereferences it straight away.
     */
    private Conversation conversation;
    private Uri uriImageCapture;
    private Runnable scrollingRunnable;
    private Runnable readRunnable;
    /**
     * Passed to DevicePermission when asking for storage write access before a text attachment is
     * downloaded.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x9899;


    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole conversation is serialized to JSON so it survives recreation; the key must
        // match the one read back in onCreateView.
        outState.putString(TAG + "-" + CONVERSATION_KEY, new Gson().toJson(conversation));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Restores only when setConversation has not already supplied a conversation, so an
        // instance handed in fresh takes precedence over saved state.
        if(conversation==null && savedInstanceState!=null){
            String convString = savedInstanceState.getString(TAG + "-" + CONVERSATION_KEY);
            conversation = new Gson().fromJson(convString, Conversation.class);
        }
        LayoutInflater inflaterBinding = LayoutInflater.from(getContext());
        final ConversationDetailBinding binding =
                (ConversationDetailBinding) DataBindingUtil.inflate(inflaterBinding, R.layout.conversation_detail, container, false);
        relativeLayout = (RelativeLayout) binding.getRoot();
        // The layout's binding expressions read from this conversation object.
        binding.setConversation(conversation);

        setTitle(R.string.message_detail);
        // onCreateView can run again for the same instance when its view is rebuilt, and
        // registering one subscriber twice makes EventBus throw, hence the check.
        if (!(EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().register(this);
        }

        scrollingHandler = new Handler();

        // initialize must come first, because setUpRecyclerView works on commentListView, which
        // initialize looks up.
        initialize();
        setUpRecyclerView();

        setHasOptionsMenu(true);
        // Created after the views exist; the attachment menu and onActivityResult both depend on
        // it.
        attachmentIntentSelector = new AttachmentIntentSelector(this);

        return relativeLayout;
    }

    /**
     * Looks up every view, builds the adapter around the shared conversation, installs the click
     * handlers and defines the scroll and read-confirmation runnables.
     */
    private void initialize() {
        addComment = relativeLayout.findViewById(R.id.add_comment);

        addComment.addTextChangedListener(textWatcherComment);

        addAttachement = relativeLayout.findViewById(R.id.clip_imageview);
        send = relativeLayout.findViewById(R.id.send);
        commentListView = relativeLayout.findViewById(R.id.comment_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentListView.setLayoutManager(layoutManager);
        commentListView.setHasFixedSize(true);

        // The adapter holds the same conversation object, so comments appended to
        // conversation.getComments() show up through it. Adapter position 0 is a title row, so
        // comment i sits at position i+1.
        conversationRecyclerAdapter = new ConversationRecyclerAdapter(conversation, this);

        commentListView.setAdapter(conversationRecyclerAdapter);

        uploadProgress = relativeLayout.findViewById(R.id.upload_progress);
        uploadFailed = relativeLayout.findViewById(R.id.upload_failed);
        layoutAttach = relativeLayout.findViewById(R.id.attachment_layout);
        deleteAttachment = relativeLayout.findViewById(R.id.attachment_action);
        dateString = relativeLayout.findViewById(R.id.header_date_string);
        // The header shows the date the conversation was first sent, not its last update.
        dateString.setText(new DateFormatter(conversation.getSentTimestampMs()).getDateString(getActivity()));


        deleteAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetNewAttachment();
            }
        });
        // Attachments turned off in the profile hide the clip button entirely, so none of the
        // upload path can start.
        if(!ProfileManager.getInstance().isAttachmentEnable()){
            addAttachement.setVisibility(View.GONE);
        }

        // Send builds a comment from the owner and the typed text and adds any uploaded
        // attachment. It posts the comment, shows it locally straight away, and then clears the
        // input and the attachment.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(addComment.getWindowToken(), 0);
                Comment comment = new Comment(
                        ProfileManager.getInstance().getOwnerEntity(),
                        addComment.getText().toString());
                if(newAttachment != null){
                    comment.setAttachment(newAttachment);
                }
                // Posting the event is how the new comment leaves this screen; this fragment's own
                // handler for the event does nothing.
                EventBus.getDefault().post(new CommentAddedEvent(conversation.getId(),
                comment));
                conversation.getComments().add(comment);
                // With the title row at position 0, a comment list that has grown to 3 puts the
                // new comment, index 2, at adapter position 3, which equals the new size.
                conversationRecyclerAdapter.notifyItemInserted(conversation.getComments().size());
                commentListView.smoothScrollToPosition(conversation.getCommentCount()+1);
                // The last-updated time is set locally to now rather than taken from a server
                // response.
                conversation.setLastUpdatedTimestampMs(Calendar.getInstance().getTimeInMillis());
                addComment.setText("");
                // The input was just cleared, so this leaves Send disabled until new text is
                // typed.
                resetNewAttachment();
            }
        });

        addAttachement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showAttachementTypeDialog();
            }
        });

        // Starts disabled because the input starts empty.
        enableSendButton(false);
        // Scrolls past the last row so the newest comment is fully visible, then waits 500 ms
        // before confirming the read, so marking happens after the latest content has been shown.
        scrollingRunnable = new Runnable() {
            @Override
            public void run() {
                commentListView.smoothScrollToPosition(conversation.getCommentCount() + 2);
                scrollingHandler.postDelayed(readRunnable, 500);
            }
        };
        // Because the flag is set here, the check in readRunnable only goes ahead later if some
        // individual comment is still unread.
        conversation.setRead(true);
        readRunnable = new Runnable() {
            @Override
            public void run() {
                // The read is confirmed only when something is actually unread, so repeated
                // scrolls do not resend it to MessageManager or broadcast again.
                if(!conversation.isRead() || conversation.isAnyCommentUnread()) {
                    // Read confirmation logic
                    conversation.setLastReadTimestampMs(Calendar.getInstance().getTimeInMillis());
                    conversation.setRead(true);
                    MessageManager.getInstance().setConversationRead(conversation);
                    // Marks the local copies of the comments read so the redraw on the next line
                    // shows them as read.
                    conversation.setAllCommentsRead();
                    conversationRecyclerAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new ConversationUpdatedEvent(conversation.getId()));

                    final Intent intent = new Intent();
                    intent.setAction(MessageManager.MESSAGES_UPDATED);
                    // The broadcast goes out 2 seconds later on a separate Handler that onStop
                    // does not cancel, and getActivity() is evaluated only when it fires.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    }, 2000);
                }
            }
        };
    }

    /**
     * Opens a title-less dialog with four choices. Each choice dismisses the dialog and then hands
     * off to AttachmentIntentSelector, whose result comes back through onActivityResult.
     */
    protected void showAttachementTypeDialog() {
        final Dialog dialogAttachementType = new Dialog(getContext(), R.style.DialogNoTitleBar);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.attachment_type_menu_layout, null);
        TextView attachFileView = layout.findViewById(R.id.attach_file_textview);
        TextView attachPhotoView = layout.findViewById(R.id.attach_photo_textview);
        TextView takePhotoView = layout.findViewById(R.id.take_photo_textview);
        TextView recordVideoView = layout.findViewById(R.id.conversation_record_video_textview);

        attachFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAttachementType.dismiss();
                attachmentIntentSelector.getFile();
            }
        });

        attachPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAttachementType.dismiss();
                attachmentIntentSelector.getFromGallery();
            }
        });
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAttachementType.dismiss();
                attachmentIntentSelector.getImageFromCamera();
            }
        });

        recordVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAttachementType.dismiss();
                attachmentIntentSelector.getVideoFromCamera();
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext())
                .setView(layout);
        // The dialog shown is the plain Dialog styled without a title bar, with the inflated menu
        // as its content.
        dialogAttachementType.setContentView(layout);
        dialogAttachementType.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Every permission result is forwarded to the selector; the null check covers results that
        // arrive before onCreateView has created it.
        if (attachmentIntentSelector!=null){
            attachmentIntentSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adds the left-swipe handling and the gray backdrop that fills gaps while rows animate.
     */
    private void setUpRecyclerView(){
        commentListView.setHasFixedSize(true);

        setUpItemTouchHelper();
        setUpAnimationDecoratorHelper();
    }

    /**
     * While the item animator runs, fills the space that moving rows leave behind with gray; after
     * the animation it forces a full rebind.
     */
    private void setUpAnimationDecoratorHelper() {
        commentListView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // we want to cache this and not allocate anything repeatedly in the onDraw method
            Drawable background;
            boolean initiated;
            private boolean running;

            private void init(){
                background = new ColorDrawable(Color.GRAY);
                initiated = true;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

                if (!initiated){
                    init();
                }
                //only if animation is in progress
                if (parent.getItemAnimator().isRunning()) {
                    // Remembers that an animation was seen so the rebind below runs once, on the
                    // first frame after it ends.
                    running = true;


                    // some items might be animating down and some items might be animating up to close the gap left by the removed item
                    // this is not exclusive, both movement can be happening at the same time
                    // to reproduce this leave just enough items so the first one and the last one would be just a little off screen
                    // then remove one from the middle

                    // find the first child that is translated vertically
                    // we're after a rect that is not covered in recycler-view views at this point in time

                    // draw gray rect


                    // this is fixed
                    int left = 0;
                    int right = parent.getWidth();

                    // this we need to find out
                    int top = 0;
                    int bottom = 0;

                    // find relevant translating views
                    int childCount = parent.getLayoutManager().getChildCount();
                    // Takes the first child with a vertical translation. For a child with top 300
                    // and translationY 120, the gray rectangle covers y 300 to 420 across the full
                    // width.
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if (child.getTranslationY() != 0) {
                            top = child.getTop();
                            bottom = top + (int) child.getTranslationY();

                            break;
                        }

                    }
                    // When no child is translated, top and bottom stay 0, so the rectangle has no
                    // height and nothing visible is drawn.
                    background.setBounds(left, top, right, bottom);
                    background.draw(c);

                }
                // this is a must, if it is forgotten the animation would leave the gray rect there as row got removed
                if (running && !parent.getItemAnimator().isRunning()){
                    running = false;

                    // notifyDataSetChanged rebinds every row, so the rows paint over the gray
                    // area.
                    parent.getAdapter().notifyDataSetChanged();
                }
                super.onDraw(c, parent, state);
            }
        });
    }

    private void setUpItemTouchHelper() {
        // The zero drag flags turn off drag-and-drop; only a left swipe is recognised, and
        // getSwipeDirs narrows even that per row.
        ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) { //no up and down

            Drawable background;
            Drawable xMark;
            int xMarkMargin;
            boolean initiated;

            private void init() {
                background = new ColorDrawable(Color.GRAY);
                xMark = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_24dp);
                xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                xMarkMargin = (int) getContext().getResources().getDimension(R.dimen.ic_clear_margin);
                initiated = true;
            }

            // Swipe is allowed only on rows whose adapter position appears in the adapter's
            // can-delete list, and never on the title row. super returns the LEFT direction set in
            // the constructor.
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                int postion = viewHolder.getAdapterPosition();
                ConversationRecyclerAdapter adapter = (ConversationRecyclerAdapter) commentListView.getAdapter();

                // no swipe on the title view
                if (postion == 0) {
                    return 0;
                }

                // can't swipe un authorized comments so check
                if (adapter.getCanDeletePositionList().contains(postion)) {
                    return super.getSwipeDirs(recyclerView, viewHolder);
                } else {
                    return 0;
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //no action on drag event
                return false;
            }

            // A completed swipe asks for confirmation before anything is removed. Adapter position
            // 3 maps to comment index 2 because of the title row.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {


                final ConversationRecyclerAdapter adapter = (ConversationRecyclerAdapter) commentListView.getAdapter();
                final int swipedPosition = viewHolder.getAdapterPosition();
                final int swipedPositionCommentList = swipedPosition -1; // to adjust for title


                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                builder.setMessage(getResources().getString(R.string.confirm_delete_message_response));

                // Cancel sits on the positive button and Delete on the negative one; each passes
                // the comment index, not the adapter position, to the adapter.
                builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //only way to reset it
                        adapter.cancelPendingRemoval(swipedPositionCommentList);
                    }
                });
                builder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Deletion goes through the adapter's pending-removal handling rather than
                        // removing from the list here.
                        adapter.pendingRemoval(swipedPositionCommentList);
                    }
                });
                builder.show();
            }

            // Paints the area a row reveals as it slides left: a gray strip plus a white clear
            // icon near the right edge.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                //viewHolder.getAdapterPosition() == -1 not sure why this but it does.. possibly on scrolling
                View itemView = viewHolder.itemView;

                // A holder with no adapter position gets nothing drawn, and super is not called
                // for it.
                if (viewHolder.getAdapterPosition() == -1) {

                    return;
                }

                if (!initiated) {

                    // The drawables and margin are loaded on the first draw and reused on later
                    // frames.
                    this.init();
                }
                // draw gray background

                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                background.draw(c);

                // draw the x mark at the right edge, centered vertically
                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = xMark.getIntrinsicWidth();
                int intrinsicHeight = xMark.getIntrinsicWidth();

                int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                int xMarkRight = itemView.getRight() - xMarkMargin;
                int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
                xMark.draw(c);

                // super applies the row's translation after the background is drawn, so the row
                // slides over the painted strip.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(commentListView);
    }

    /**
     * Re-checks Send both before and after each edit; the after call sees the new text and decides
     * the final state.
     */
    private final TextWatcher textWatcherComment = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            toggleSendButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            toggleSendButton();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Must be called before the fragment's view is created; the value is not re-bound into a view
     * that already exists.
     */
    public void setConversation(Conversation conversation) {
        this.conversation = conversation;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.delete_menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.delete_menu_item);
        View actionView = menuItem.getActionView();

        // The delete item shows only for users with the teacher role, and only on conversations
        // flagged as deletable.
        if(ProfileManager.getInstance().getRoles().contains(Role.TEACHER)){
            if (conversation.isCanDelete()) {
                menuItem.setVisible(true);
            } else {
                menuItem.setVisible(false);
            }
        }else{
            menuItem.setVisible(false);
        }

        // A menu item with a custom action view does not itself trigger onOptionsItemSelected, so
        // clicks on that view are routed there by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true for every item, so this fragment consumes all menu selections. Delete asks for
     * confirmation first, and on a server success pops this fragment through updateUI.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.delete_menu_item) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            builder.setMessage(getResources().getString(R.string.confirm_delete_message_thread));

            builder.setPositiveButton(R.string.cancel, null);
            builder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    MessageManager.getInstance().deleteConversation(conversation, new SMCallback<Void>() {
                        @Override
                        public void success(Void obj, Callback response) {
                            updateUI(new Runnable() {
                                @Override
                                public void run() {
                                    navigation.onFragmentPop();
                                }
                            });
                        }

                        @Override
                        public void failure(SMError error) {
                            // A failed deletion is only logged; the user stays on the conversation
                            // with no message.
                            Log.e(getClass().getCanonicalName(), error.getMessage());
                        }
                    });
                }
            });
            builder.show();
        }
        return true;
    }

    /**
     * Runs on every resume, so returning to the screen scrolls down again and re-checks unread
     * state 500 ms after the scroll.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Register as a listener
        MessageManager.getInstance().addListener(this);

        // Scroll to the bottom to display the latest comment
        scrollingHandler.postDelayed(scrollingRunnable, 500);
    }

    @Override
    public void onStop() {
        // Cancels a scroll or read confirmation still waiting, so neither runs while the fragment
        // is stopped.
        scrollingHandler.removeCallbacks(scrollingRunnable);
        scrollingHandler.removeCallbacks(readRunnable);
        super.onStop();
    }

    /**
     * EventBus delivers to methods named onEvent by event type; these three handlers receive such
     * events but take no action.
     */
    public void onEvent(CommentAddedEvent addCommentEvent) {
        // do nothing
    }

    public void onEvent(ConversationUpdatedEvent messageUpdateEvent) {
        // do nothing
    }

    public void onEvent(MessageUpdatedEvent messageUpdateEvent) {
        // do nothing
    }

    /**
     * Rebinds all rows so they pick up resources for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        conversationRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // De-register as a listener if the fragment is not there
        MessageManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * Opens the recipient list for the given conversation through the shared navigation.
     */
    @Override
    public void displayParticipants(Conversation conversation) {
        RecipientFragment recipientFragment = new RecipientFragment();
        recipientFragment.setConversation(conversation);
        navigation.onFragmentChanged(recipientFragment, true);
    }

    /**
     * Maps a reply type to a string resource holding its icon glyph. Any type other than ALL or
     * OWNER_ONLY falls through to the disabled icon, and a null type throws from the switch.
     */
    public static int getReplyIcon(ReplyType replyType){
        switch (replyType){
            case ALL:{
                return R.string.users ;
            }
            case OWNER_ONLY:{
                return R.string.lock ;
            }
        }
        return R.string.comment_disabled_icon ;
    }
    /**
     * Same mapping as getReplyIcon, but to the label text; unmatched types return the disabled
     * wording.
     */
    public static int getReplyText(ReplyType replyType){
        switch (replyType){
            case ALL:{
                return R.string.public_comments;
            }
            case OWNER_ONLY:{
                return R.string.private_comments ;
            }
        }
        return R.string.replies_disabled;
    }

    /**
     * Fetches the stored comment list, then compares sizes on the UI thread: fewer than the
     * adapter holds means removal, more means insertion, and equal sizes change nothing. For
     * example, 5 shown and 6 stored calls inserted.
     */
    @Override
    public void messagesUpdated() {
        try {
            final List<Comment> newComments = MessageManager.getInstance().getConversation(conversation.getId()).getComments();
            updateUI(new Runnable() {
                @Override
                public void run() {
                    if (newComments.size() != conversationRecyclerAdapter.getCommentCount()) {
                        if (newComments.size() < conversationRecyclerAdapter.getCommentCount()) {
                            conversationRecyclerAdapter.removed(newComments);
                        } else {
                            conversationRecyclerAdapter.inserted(newComments);
                        }
                        // Scroll to the bottom to display the latest comment
                        scrollingHandler.postDelayed(scrollingRunnable, 0);
                    }
                }
            });
        } catch (Conversation.ConversationNotFoundException e) {
            // A conversation that MessageManager no longer holds is only logged; the list stays as
            // it is.
            Log.e(getClass().getCanonicalName(), e.getLocalizedMessage(), e);
        }
    }

    /**
     * Only successful picker or camera results are handled; the selector turns them into a Uri,
     * and a null Uri shows the generic unexpected-error message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri path = attachmentIntentSelector.onActivityResult(requestCode, resultCode, data);
            if (path != null) {
                startFileUpload(new Attachment(path));
            }else{
                onError(new BaseError(getContext().getString(R.string.smcommon_error_unexpected)));
            }
        }
    }

    /**
     * Locks the clip button, shows the attachment row with name, thumbnail and spinner, then
     * uploads only if the file fits the profile's size limit. Send stays disabled until the upload
     * reports done.
     */
    private void startFileUpload(final Attachment attachment) {

        enableImageView(addAttachement, false);
        deleteAttachment.setVisibility(View.INVISIBLE);
        uploadFailed.setVisibility(View.INVISIBLE);
        attachmentHandler = new AttachmentHandler(attachment, getContext());
        toggleSendButton();

        // The attachment row, name and thumbnail are looked up through the hosting activity rather
        // than this fragment's layout.
        layoutAttach = (LinearLayout) getActivity().findViewById(R.id.attachment_layout);
        layoutAttach.setVisibility(View.VISIBLE);
        uploadProgress.setVisibility(View.VISIBLE);

        SMRobotoTextView attachmentNameView = (SMRobotoTextView) getActivity().findViewById(R.id.file_name);
        attachmentNameView.setText(attachmentHandler.getFileName());

        SMFontAwesomeImageView imageView = (SMFontAwesomeImageView) getActivity().findViewById(R.id.thumbnail);
        attachmentHandler.setSmallThumbnailToView(imageView);

        // A file exactly at the limit still uploads; anything larger is rejected before any
        // network call.
        if(attachmentHandler.getFileSize() <= ProfileManager.getInstance().getMaxAttachmentSize()) {
            attachmentHandler.upload(new SMCallback<Attachment>() {

                @Override
                public void success(final Attachment attachment1, Callback response) {
                    updateUI(new Runnable() {
                        @Override
                        public void run() {
                            // Send is re-checked now that the upload has finished, so typed text
                            // plus a finished upload enables it.
                            toggleSendButton();
                            uploadProgress.setVisibility(View.INVISIBLE);
                            deleteAttachment.setVisibility(View.VISIBLE);
                            // Storing the attachment here makes it eligible to go out with the
                            // next Send.
                            newAttachment = attachment;
                        }
                    });
                }

                @Override
                public void failure(final SMError smError) {
                    updateUI(new Runnable() {
                        @Override
                        public void run() {
                            toggleSendButton();
                            uploadProgress.setVisibility(View.INVISIBLE);
                            deleteAttachment.setVisibility(View.VISIBLE);
                            uploadFailed.setVisibility(View.VISIBLE);
                            // Retrying calls startFileUpload again with the same attachment, which
                            // builds a fresh AttachmentHandler and resets the row.
                            uploadFailed.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry upload
                                    startFileUpload(attachment);
                                }
                            });
                        }
                    });
                }
            });
        }else{
            resetNewAttachment();
            // The alert is posted sticky, so EventBus retains it for subscribers that register
            // later; the message includes the readable maximum size.
            EventBus.getDefault().postSticky(new AlertEvent(null, getString(R.string.large_file_error, AttachmentHandler.humanReadableByteCount(ProfileManager.getInstance().getMaxAttachmentSize()))));
        }
    }

    /**
     * Sets the attachment's URL to a secured URI and then picks a viewer by MIME substring, in
     * order. Because the text test runs before the fallback, "text/html" goes to download rather
     * than the web view.
     */
    @Override
    public void displayAttachments(Attachment attachment) {
        attachment.setUrl(new AttachmentHandler(attachment, getContext()).getSecuredUri().toString());
        if (attachment.getMimetype().contains("image")) {
            Bundle bundle = new Bundle();
            // The slideshow receives a one-element list holding just this image.
            ArrayList<Attachment> images = new ArrayList<Attachment>();
            images.add(attachment);

            bundle.putSerializable("images", images);
            // show dialog
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            SlideshowDialogFragment newFragment = new SlideshowDialogFragment();
            newFragment.setArguments(bundle);
            newFragment.show(fragmentTransaction, "slideshow");
        } else if (attachment.getMimetype().contains("video") || attachment.getMimetype().contains("audio")) {
            Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
            intent.putExtra(MediaPlayerActivity.ATTACHMENT_EXTRA, attachment);
            startActivity(intent);
        } else if (attachment.getMimetype().contains("text") || attachment.getMimetype().contains("plain")) {
            AttachmentHandler attachmentHandler = new AttachmentHandler(attachment, getActivity());

            try {
                DevicePermission devicePermission = new DevicePermission(getActivity());
                // The download starts here only when requestPermission returns false; a true
                // result leaves it unstarted in this method.
                if (!devicePermission.requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_REQUEST_CODE)) {
                    attachmentHandler.downloadAttachement();
                }
            } catch (NullPointerException e) {
                // A NullPointerException during the permission check or download is shown to the
                // user through onError instead of crashing.
                onError(new BaseError(e.getLocalizedMessage()));
            }
        } else {

            // Any MIME type matching none of the checks above opens in a WebviewFragment dialog.
            Bundle bundle = new Bundle();
            bundle.putSerializable(WebviewFragment.ATTACHMENT, attachment);
            // show dialog
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            WebviewFragment newFragment = new WebviewFragment();
            newFragment.setArguments(bundle);
            newFragment.show(fragmentTransaction, "show");
        }

    }

    /**
     * Clears the attachment state and hides its row, re-enables the clip button, and bases Send on
     * the text alone.
     */
    protected void resetNewAttachment(){
        newAttachment = null;
        layoutAttach.setVisibility(View.GONE);
        enableImageView(addAttachement, true);
        enableSendButton(!addComment.getText().toString().isEmpty());
        attachmentHandler = null;
    }

    /**
     * A disabled Send is also drawn at half opacity, so its state is visible.
     */
    private void enableSendButton(boolean flag){
        if(flag){
            send.setEnabled(true);
            send.setAlpha(1f);
        }else{
            send.setEnabled(false);
            send.setAlpha(0.5f);
        }
    }

    /**
     * Tints the image turquoise when enabled or gray when disabled, and sets its enabled state to
     * match.
     */
    public void enableImageView(ImageView imageView, boolean flag){
        if(flag){
            imageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.turquoise_blue));
        }else{
            imageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.disable_gray));
        }
        imageView.setEnabled(flag);
    }

    /**
     * Send is enabled only with non-empty text and either no attachment or one whose upload has
     * finished. "hi" typed during an upload gives disabled, and an attachment with no text also
     * stays disabled. The null check covers calls made before initialize has found the button.
     */
    protected void toggleSendButton(){
        if(send!=null) {
            boolean flag = !addComment.getText().toString().isEmpty();
            if (flag && attachmentHandler != null) {
                flag = attachmentHandler.isUploaded();
            }
            enableSendButton(flag);
        }
    }

    /**
     * Errors reported by MessageManager are shown through the base fragment's onError.
     */
    @Override
    public void errorEncountered(final SMError smError) {
        onError(smError);
    }

}
