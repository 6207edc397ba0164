/*
 * Runs the compose step of NewConversationActivity: it copies the typed text into the activity's
 * Conversation, adds an optional attachment picked through AttachmentIntentSelector and uploaded
 * by AttachmentHandler, and, when done is pressed, asks for a reply type before MessageManager
 * creates the conversation. The shared Conversation object, the two menu items and
 * attachmentHandler carry state between callbacks. changeDoneButton recomputes whether sending is
 * allowed after every text change, menu preparation, upload result or send failure. The menu
 * callbacks rely on onCreateView having run, because changeDoneButton reads the message field,
 * while doneButton stays null until onCreateOptionsMenu.
 */
package com.beltetro.infocenter.conversations;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.attachments.AttachmentHandler;
import com.beltetro.infocenter.ui.SMFontAwesomeImageView;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.util.AttachmentIntentSelector;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.BaseError;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.MessageManager;
import com.beltetro.timservices.ProfileManager;
import com.beltetro.timservices.webapi.model.configuration.MyFeature;
import com.beltetro.timservices.webapi.model.tim.Attachment;
import com.beltetro.timservices.webapi.model.tim.Conversation;
import com.beltetro.timservices.webapi.model.tim.ReplyType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class AddMessageFragment extends BaseFragment {

    private static final int GET_FROM_CAMERA = 39061;
    private static final int GET_FILE = 39062;
    private static final int GET_FROM_GALLERY = 39063;
    private MenuItem doneButton;
    private MenuItem attachmentButton;
    private EditText message;
    private ScrollView layout;
    private View loadingView;
    private LinearLayout layoutAttach;
    private SMFontAwesomeTextView deleteAttachment;
    private SMFontAwesomeImageView thumbnail;
    private ProgressBar uploadProgress;
    private SMRobotoTextView uploadFailed;
    /**
     * Null means no attachment is pending; while it is set, changeDoneButton keeps done disabled
     * until isUploaded reports true.
     */
    private AttachmentHandler attachmentHandler;
    private AttachmentIntentSelector attachmentIntentSelector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout = (ScrollView) inflater.inflate(R.layout.add_message, container ,false);
        setTitle(R.string.new_message);

        // The check keeps the fragment from registering twice if onCreateView runs again while it
        // is still registered.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        loadingView = layout.findViewById(R.id.send_message_loading_view);

        attachmentIntentSelector = new AttachmentIntentSelector(this);

        message = (EditText) layout.findViewById(R.id.write_message);
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on each edit, so done turns on or off as soon as the field becomes empty
                // or non-empty.
                changeDoneButton();
            }
            @Override
            public void afterTextChanged(Editable s) {
                ((NewConversationActivity)getActivity()).getConversation().setText(message.getText().toString());
            }
        });

        // Without this flag none of the options-menu callbacks below are called for this fragment.
        setHasOptionsMenu(true);

        return layout;
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView, which runs again if the view is recreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // These items exist only from here on; changeDoneButton checks doneButton for null because
        // text changes can come first.
        doneButton = menu.findItem(R.id.done_menu_item);
        attachmentButton = menu.findItem(R.id.menu_attachment);
        attachmentButton.setVisible(ProfileManager.getInstance().isAttachmentEnable());
        // Taking a photo is offered only when the device reports camera hardware.
        boolean hasCamera = checkCameraHardware();
        menu.findItem(R.id.take_photo).setVisible(hasCamera);
        changeDoneButton();
    }

    private boolean checkCameraHardware() {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Recomputed each time the menu is prepared, because the participants can change outside
        // this fragment.
        changeDoneButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.done_menu_item) {
            // disabledIndices is either empty or [0, 1]; the item labels and the disabled set both
            // come from it, so the dialog's rows and its greyed rows use the same indices.
            List<Integer> disabledIndices = getDisabledFeatureIndices(ProfileManager.getInstance().getAppFeature());
            List<String> items = getReplyTypeStrings(disabledIndices);
            MaterialDialog.Builder dialogBuilder =new MaterialDialog.Builder(getActivity());
            dialogBuilder.title(R.string.seen_by)
                    .items(items)
                    .widgetColorRes(R.color.picton_blue)
                    .positiveColorRes(R.color.picton_blue)
                    .positiveText(R.string.send)
                    .autoDismiss(false)
                    .itemsCallbackSingleChoice(disabledIndices.size() > 0 ? 2 : -1, new MaterialDialog.ListCallbackSingleChoice() {

                        @Override
                        public boolean onSelection(final MaterialDialog dialog, View view, int which, CharSequence text) {
                            if (which != -1){
                                ((NewConversationActivity)getActivity()).getConversation().setReplyType(ReplyType.getAllReplyTpes().get(which));
                                MessageManager.getInstance().createConverstion(new SMCallback<Conversation>() {
                                    @Override
                                    public void success(Conversation conversation, Callback callback) {

                                        Intent intent = new Intent();
                                        // The caller receives the created conversation under the
                                        // "Conversation" extra with RESULT_OK.
                                        intent.putExtra("Conversation", conversation);
                                        // The response can arrive after the fragment has left its
                                        // activity, so the result is set and the activity finished
                                        // only while one is attached.
                                        if(getActivity() != null) {
                                            getActivity().setResult(Activity.RESULT_OK, intent);
                                            getActivity().finish();
                                        }
                                    }

                                    @Override
                                    public void failure(SMError error) {
                                        // On failure the error is logged and reported, then done
                                        // is re-enabled through changeDoneButton on the UI path so
                                        // the user can retry.
                                        Log.e(getClass().getCanonicalName(),error.getMessage());
                                        onError(error);
                                        updateUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() != null) {
                                                    changeDoneButton();
                                                }
                                            }
                                        });
                                    }
                                },((NewConversationActivity)getActivity()).getConversation());

                                dialog.dismiss();
                                // Disabling done right after dismissing prevents a second send
                                // while the request is in flight; only the failure path turns it
                                // back on.
                                doneButton.setEnabled(false);
                                return true;
                            }
                            return false;
                        }
                    });
            if (disabledIndices.size() > 0) {
                dialogBuilder.content("* " + getActivity().getResources().getString(R.string.school_admin_blocked_group_private_replies))
                        .itemsDisabledIndices(disabledIndices.toArray(new Integer[0]));
            }
            dialogBuilder.show();
        }
        else if (id == R.id.menu_attachment) {
            // This item only opens its submenu of attachment sources, so nothing is started here.
            return super.onOptionsItemSelected(item);
        }
        else if (id == R.id.attach_file) {
            attachmentIntentSelector.getFile();
        }
        else if (id == R.id.photo_video) {
            attachmentIntentSelector.getFromGallery();
        }
        else if (id == R.id.take_photo) {
            attachmentIntentSelector.getImageFromCamera();
        }
        else if (id == R.id.record_video) {
            attachmentIntentSelector.getVideoFromCamera();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Example: with replies off this returns [0, 1]; with replies on it returns an empty list and
     * the dialog disables nothing.
     */
    public static List<Integer> getDisabledFeatureIndices(MyFeature myFeature) {
        List<Integer> disabledIndices = new ArrayList<>();
        if (!myFeature.isReplies()) {
            // Replies are disabled: the first two reply types are unavailable.
            disabledIndices.add(0);
            disabledIndices.add(1);
        }
        return disabledIndices;
    }

    public List<String> getReplyTypeStrings(List<Integer> disabledIndices) {
        List<String> result = new ArrayList<>();
        List<ReplyType> types = ReplyType.getAllReplyTpes();
        // Each label is the type's toString, with "*" appended for disabled indices to match the
        // "* " note shown in the dialog content.
        for (int i = 0; i < ReplyType.getAllReplyTpes().size(); i++) {
            String type = types.get(i).toString();
            if (disabledIndices.contains(i)) {
                result.add(type + "*");
            } else {
                result.add(type);
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK hands the result to the selector; a null Uri means it produced no file
        // and nothing is uploaded.
        if(resultCode == Activity.RESULT_OK){
            Uri uri = attachmentIntentSelector.onActivityResult(requestCode, resultCode, data);
            if (uri != null) {
                startFileUpload(new Attachment(uri));
            }
        }else if(resultCode != Activity.RESULT_CANCELED){
            onError(new BaseError(getContext().getString(R.string.smcommon_error_unexpected)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The selector is created in onCreateView, so a permission result arriving before that is
        // dropped.
        if (attachmentIntentSelector != null){
            attachmentIntentSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void startFileUpload(final Attachment attachment) {
        // Attaching is disabled while one attachment is being handled; each exit path below that
        // ends the attachment turns it back on.
        attachmentButton.setEnabled(false);
        uploadProgress = (ProgressBar) getActivity().findViewById(R.id.upload_progress);
        deleteAttachment = (SMFontAwesomeTextView) getActivity().findViewById(R.id.attachment_action);
        uploadFailed = (SMRobotoTextView) getActivity().findViewById(R.id.upload_failed);
        deleteAttachment.setVisibility(View.INVISIBLE);
        uploadFailed.setVisibility(View.INVISIBLE);
        // The handler is set before changeDoneButton, so done is disabled for the length of the
        // upload.
        attachmentHandler = new AttachmentHandler(attachment, getContext());
        changeDoneButton();
        layoutAttach = (LinearLayout)getActivity().findViewById(R.id.attachment_layout);
        layoutAttach.setVisibility(View.VISIBLE);
        uploadProgress.setVisibility(View.VISIBLE);
        SMRobotoTextView fileName = (SMRobotoTextView) getActivity().findViewById(R.id.file_name);
        fileName.setText(attachmentHandler.getFileName());
        // Example: when the file size is greater than getMaxAttachmentSize(), no upload starts and
        // the else branch shows the limit in a human-readable form instead.
        if(attachmentHandler.getFileSize() <= ProfileManager.getInstance().getMaxAttachmentSize()) {
            thumbnail = (SMFontAwesomeImageView) getActivity().findViewById(R.id.thumbnail);
            attachmentHandler.setSmallThumbnailToView(thumbnail);
            attachmentHandler.upload(new SMCallback<Attachment>() {
                @Override
                public void success(final Attachment response, Callback callback) {
                    updateUI(new Runnable() {
                        @Override
                        public void run() {
                            // The progress bar gives way to the delete control, and the uploaded
                            // attachment is stored on the Conversation so it is sent with the
                            // message.
                            uploadProgress.setVisibility(View.INVISIBLE);
                            deleteAttachment.setVisibility(View.VISIBLE);
                            ((NewConversationActivity) getActivity()).getConversation().setAttachment(response);
                            changeDoneButton();
                            deleteAttachment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((NewConversationActivity) getActivity()).getConversation().removeAttachment(response);
                                    layoutAttach.setVisibility(View.GONE);
                                    attachmentButton.setEnabled(true);
                                    doneButton.setEnabled(!((NewConversationActivity) getActivity()).getConversation().getParticipants().isEmpty() && message.getText().toString().length() > 0);
                                }
                            });
                        }
                    });
                }

                @Override
                public void failure(SMError error) {
                    updateUI(new Runnable() {
                        @Override
                        public void run() {
                            // After a failure both retry and delete are offered; the attachment
                            // stays out of the Conversation until an upload succeeds.
                            uploadProgress.setVisibility(View.INVISIBLE);
                            deleteAttachment.setVisibility(View.VISIBLE);
                            uploadFailed.setVisibility(View.VISIBLE);
                            uploadFailed.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retrying calls startFileUpload again with the same
                                    // Attachment, which builds a new handler and repeats the size
                                    // check.
                                    startFileUpload(attachment);
                                }
                            });
                            deleteAttachment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    layoutAttach.setVisibility(View.GONE);
                                    attachmentButton.setEnabled(true);
                                    doneButton.setEnabled(!((NewConversationActivity)getActivity()).getConversation().getParticipants().isEmpty() && message.getText().toString().length() > 0);
                                    // Clearing the handler stops the failed upload from keeping
                                    // done disabled.
                                    attachmentHandler = null;
                                }
                            });
                        }
                    });
                }
            });
        }
        else{
            layoutAttach.setVisibility(View.INVISIBLE);
            uploadProgress.setVisibility(View.INVISIBLE);
            attachmentButton.setEnabled(true);
            // Posted as sticky, so the alert also reaches a subscriber that registers after the
            // post.
            EventBus.getDefault().postSticky(new AlertEvent(null, getString(R.string.large_file_error, AttachmentHandler.humanReadableByteCount(ProfileManager.getInstance().getMaxAttachmentSize()))));
            doneButton.setEnabled(!((NewConversationActivity) getActivity()).getConversation().getParticipants().isEmpty() && message.getText().toString().length() > 0);
            attachmentHandler = null;
        }
    }

    private void changeDoneButton(){
        if(doneButton != null){
            // Done needs at least one participant, non-empty text, and either no attachment or a
            // finished upload; e.g. two participants, "Hi" and an upload still running give false.
            doneButton.setEnabled(!((NewConversationActivity)getActivity()).getConversation().getParticipants().isEmpty() && message.getText().toString().length() > 0 && (attachmentHandler == null || attachmentHandler.isUploaded()));
        }
    }

    /**
     * Gives the subscriber an onEvent method so the registration in onCreateView has one to find;
     * it accepts any posted event and does nothing.
     */
    public void onEvent(Object event){
        //Nothing to do on event throwing
    }
}
