/*
 * Lets a user report, edit or explain a student's absence by choosing a type and reason, dates,
 * times, a comment and an attachment, then sending the result through AttendanceManager. Its
 * inputs arrive through the setters before display, or come back from the JSON that
 * onSaveInstanceState wrote. onCreateView then calls initialize, which binds the views, builds the
 * date and time pickers and reveals sections to match the absence type. Pickers, the type-reason
 * dialog (answering through onActivityResult) and the attachment upload all write into the one
 * shared absence field, and each calls toggleSaveButtonEnabled. The send menu item submits a copy
 * of that absence as an add, update or explain request, chosen by absenceDetailType.
 * initAbsenceDate and initAbsenceTime must run before setAbsenceTypeRequirements, because that
 * method uses the layouts and picker dialogs they create.
 */
package com.beltetro.infocenter.attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.attachments.AttachmentHandler;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeImageView;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMKeyboard;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.util.AttachmentIntentSelector;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceDate;
import com.beltetro.safearrivalservices.webapi.model.AbsenceTime;
import com.beltetro.safearrivalservices.webapi.model.AbsenceType;
import com.beltetro.safearrivalservices.webapi.model.AttendanceUpdatedEvent;
import com.beltetro.safearrivalservices.webapi.model.FieldsRequiredForNew;
import com.beltetro.safearrivalservices.webapi.model.OrganizationSettings;
import com.beltetro.safearrivalservices.webapi.model.Reason;
import com.beltetro.safearrivalservices.webapi.model.SchoolDay;
import com.beltetro.safearrivalservices.webapi.model.StudentEventDetail;
import com.beltetro.smcommon.collection.CollectionUtils;
import com.beltetro.smcommon.event.AlertEvent;
import com.beltetro.smcommon.exception.BaseError;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.webapi.model.tim.Attachment;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Callback;

public class AbsenceDetailFragment extends BaseFragment {
    /**
     * Used as the prefix of every saved-state key and as the fragment tag when the type-reason
     * dialog is shown.
     */
    public static final String TAG = AbsenceDetailFragment.class.getName();
    /**
     * Request code given to the type-reason dialog as its target request code; onActivityResult
     * compares against it to recognise that dialog's answer.
     */
    public static int ABSENCE_DETAIL_ADD_EDIT = 5012;
    /**
     * Each key is joined to TAG with "-" before it is written to or read from the saved-state
     * bundle.
     */
    private static final String ABSENCE_KEY = "Absence_Key";
    private static final String ABSENCE_TYPE_LIST_KEY = "Absence_Type_List_Key";
    private static final String ABSENCE_DETAIL_TYPE_KEY = "Absence_Detail_Type_Key";
    private static final String ORG_SETTINGS_KEY = "Organization_Settings_Key";

    /**
     * Working copy that every picker, the dialog result and the comment setup read and change;
     * submitNewAbsence sends a new Absence built from it.
     */
    private Absence absence = new Absence();
    private List<AbsenceType> absenceTypes;
    /**
     * Chooses which request submitNewAbsence sends and whether the type-reason dialog opens in
     * edit mode; it is saved by enum name.
     */
    private AbsenceDetail.TypeConstant absenceDetailType;
    private OrganizationSettings organizationSettings;

    private LinearLayout layoutFileAttachment;
    private LinearLayout layoutAbsenceTypeReason;
    private LinearLayout layoutAddAttachment;
    private LinearLayout layoutAddComments;
    private LinearLayout layoutAbsenceDate;
    private LinearLayout layoutFileSize;

    private LinearLayout layoutAbsenceDateSelect;
    private LinearLayout layoutAbsenceTimeIn;
    private LinearLayout layoutAbsenceTimeOut;
    private LinearLayout layoutAbsenceTimeInSelect;
    private LinearLayout layoutAbsenceTimeOutSelect;

    private RelativeLayout layoutErrorMessage;
    private LinearLayout layoutReturnDate;
    private LinearLayout layoutReturnAbsenceDateSelect;
    private LinearLayout layoutSelectAttachment;

    private EditText addComment;
    private ImageView addAttachmentImage;
    private RelativeLayout layoutThumbnail;
    private RelativeLayout linearLayout;

    private TextView tvAbsenceTypeReason;
    private TextView tvAbsenceDate;
    private TextView tvAbsenceDateReturn;
    private TextView tvAbsenceTimeIn;
    private TextView tvAbsenceTimeOut;
    private TextView tvAddCommentsLabel;
    private TextView tvAddAttachmentLabel;
    private TextView tvErrorMessage;
    private TextView tvAbsenceTimeOutLabel;
    private TextView tvAbsenceTimeInLabel;
    private TextView tvStartDateLabel;
    private TextView tvReturnDateLabel;

    private TextView tvAddAttachment;
    private TextView commentinfo;

    private SMFontAwesomeImageView thumbnail;

    /**
     * Comments longer than 220 characters disable sending; at 221 characters
     * toggleSaveButtonEnabled turns the send item off.
     */
    private static final int CHAR_LIMIT = 220;
    /**
     * When the reason needs a comment, fewer than 5 characters keeps sending off: "late" (4) is
     * refused and "sick." (5) passes.
     */
    private static final int MANDATORY_COMMENT_MINIMUM_CHAR_LIMIT = 5;

    private SMColorizedCircle circleAddComments;
    private SMColorizedCircle circleAbsenceTimeIn;
    private SMColorizedCircle circleAddAttachment;
    private SMFontAwesomeTextView deleteAttachment;
    private ProgressBar uploadProgress;
    private SMRobotoTextView uploadFailed;

    private Menu menu;
    private MenuItem sendButton;

    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    private TimePickerDialog timeInPickerDialog;
    private TimePickerDialog timeOutPickerDialog;

    /**
     * Attachment to send with the absence. It is set only after a successful upload or when an
     * existing attachment is shown, and resetNewAttachment sets it back to null.
     */
    private Attachment newAttachment;
    /**
     * Hour at which the time-in picker starts (9:00); also the reset hour used by setAbsenceTime.
     */
    private final int defaultTimeInHour = 9;
    /**
     * Hour at which the time-out picker starts (15:00); also the reset hour used by
     * setAbsenceTime.
     */
    private final int defaultTimeOutHour = 15;
    /**
     * True when the chosen reason needs a comment; it steers the comment tint, the hint text and
     * the send checks.
     */
    boolean isMandatoryCommentsEnabled = false;

    private AttachmentIntentSelector attachmentIntentSelector;
    private AttachmentHandler attachmentHandler;
    private AbsenceTypeReasonDialogFragment dialogFragment;

    /**
     * Stores a new Absence built from the given one, so the fragment works on its own object
     * rather than on the caller's reference.
     */
    public void setAbsence(Absence ab) {
        this.absence = new Absence(ab);
    }

    public void setAbsenceTypes(List<AbsenceType> absenceTypes) {
        this.absenceTypes = absenceTypes;
    }

    public void setAbsenceDetailType(AbsenceDetail.TypeConstant absenceDetailType) {
        this.absenceDetailType = absenceDetailType;
    }

    public void setOrganizationSettings(OrganizationSettings organizationSettings) {
        this.organizationSettings = organizationSettings;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TAG + "-" + ABSENCE_KEY, new Gson().toJson(absence));
        outState.putString(TAG + "-" + ABSENCE_TYPE_LIST_KEY, new Gson().toJson(absenceTypes));
        // The detail type is saved by enum name and read back through
        // AbsenceDetail.toTypeConstant.
        outState.putString(TAG + "-" + ABSENCE_DETAIL_TYPE_KEY, absenceDetailType.name());
        outState.putString(TAG + "-" + ORG_SETTINGS_KEY, new Gson().toJson(organizationSettings));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores each input only when the setters left it unset. For the absence, an id of 0
        // also counts as unset, so an absence with id 0 is replaced by the saved copy.
        if ((absence == null || absence.getId() == 0) && savedInstanceState != null) {
            absence = new Gson().fromJson(savedInstanceState.getString(TAG + "-" + ABSENCE_KEY),
                    Absence.class);
        }
        if (absenceTypes == null && savedInstanceState != null) {
            absenceTypes = new ArrayList<>();
            absenceTypes = CollectionUtils
                    .jsonToList(savedInstanceState.getString(TAG + "-" + ABSENCE_TYPE_LIST_KEY),
                            AbsenceType[].class);
        }
        if (absenceDetailType == null && savedInstanceState != null) {
            absenceDetailType = AbsenceDetail
                    .toTypeConstant(savedInstanceState.getString(TAG + "-" + ABSENCE_DETAIL_TYPE_KEY));
        }
        if (organizationSettings == null && savedInstanceState != null) {
            organizationSettings = new Gson().fromJson(
                    savedInstanceState.getString(TAG + "-" + ORG_SETTINGS_KEY),
                    OrganizationSettings.class);
        }
        // The inflated root is kept in linearLayout, and every later findViewById in initialize
        // and its helpers searches under it.
        linearLayout = (RelativeLayout) inflater.inflate(R.layout.absence_detail, container, false);
        // Needs the absence to carry a student, since the title is the student's full name.
        setTitle(absence.getStudent().getFullName());
        setHasOptionsMenu(true);
        // For a marked absence, multi-day types are filtered out of the list handed to the
        // type-reason dialog, so it cannot be switched to a multi-day absence.
        if (absence.getIsMarked()) {
            this.absenceTypes = removeAbsenceType(absenceTypes, AbsenceType.AbsenceTypeConstant.multiDay);
        }
        // The attachment selector is created after initialize; it is used only by click handlers
        // and by result callbacks, which come later.
        initialize();
        attachmentIntentSelector = new AttachmentIntentSelector(this);
        return linearLayout;
    }

    /**
     * Binds every view, wires listeners and pickers, then fills and reveals the sections that fit
     * the current absence. Add mode reads the required fields from the absence type itself, while
     * edit and explain modes look them up in the type list first.
     */
    private void initialize() {

        //absence type reason
        tvAbsenceTypeReason = (TextView) linearLayout
                .findViewById(R.id.absence_type_reason_textview);
        //comments
        layoutAddComments = (LinearLayout) linearLayout.findViewById(R.id.add_comments_layout);
        tvAddCommentsLabel = (TextView) linearLayout.findViewById(R.id.add_comments_label);
        circleAddComments = (SMColorizedCircle) linearLayout.findViewById(R.id.circle_comments);
        addComment = (EditText) linearLayout.findViewById(R.id.add_comment_editview);
        // Prefills the comment box from the absence before the watcher is attached, so this first
        // text does not trigger the watcher's checks.
        addComment.setText(absence.getComment());
        addComment.addTextChangedListener(textWatcherComment);
        commentinfo = (TextView) linearLayout.findViewById(R.id.commentInfo);
        commentinfo.setText(getResources().getString(R.string.mandatorycommentinfo));
        commentinfo.setTextColor(getResources().getColor(R.color.geraldine_red));
        commentinfo.setVisibility(View.GONE);
        // Recolours the comment underline whenever focus changes: with a required comment under 5
        // characters it turns red, and otherwise it uses the dark primary colour.
        addComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    addComment.clearFocus();
                } else {
                    addComment.requestFocus();
                }
                if (isMandatoryCommentsEnabled) {
                    if (addComment.getText().toString().length() < MANDATORY_COMMENT_MINIMUM_CHAR_LIMIT) {
                        addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                                .geraldine_red)));
                    } else {
                        addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                                .colorPrimaryDark)));
                    }
                } else {
                    addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                            .colorPrimaryDark)));
                }
            }
        });

        layoutErrorMessage = (RelativeLayout) linearLayout.findViewById(R.id.error_message_layout);
        tvErrorMessage = (TextView) linearLayout.findViewById(R.id.error_message_textview);
        // The comment error text is an HTML string resource, rendered with legacy HTML parsing.
        tvErrorMessage.setText(Html.fromHtml(getResources()
                .getString(R.string.comments_error_message), Html.FROM_HTML_MODE_LEGACY));

        //attachment
        layoutAddAttachment = (LinearLayout) linearLayout
                .findViewById(R.id.add_attachment_layout);
        layoutSelectAttachment = (LinearLayout) linearLayout.findViewById(R.id.select_attachment_layout);
        layoutFileAttachment = (LinearLayout) linearLayout.findViewById(R.id.file_attachment_layout);
        tvAddAttachmentLabel = (TextView) linearLayout.findViewById(R.id.add_attachment_label);
        // The attachment section starts hidden and is shown only when the organisation settings
        // enable attachments.
        layoutAddAttachment.setVisibility(View.GONE);
        circleAddAttachment = (SMColorizedCircle) linearLayout.findViewById(R.id.circle_attachment);
        tvAddAttachment = (TextView) linearLayout.findViewById(R.id.add_attachment_textview);
        addAttachmentImage = (ImageView) linearLayout.findViewById(R.id.clip_imageview);
        uploadProgress = (ProgressBar) linearLayout.findViewById(R.id.upload_progress);
        uploadFailed = (SMRobotoTextView) linearLayout.findViewById(R.id.upload_failed);
        deleteAttachment = (SMFontAwesomeTextView) linearLayout.findViewById(R.id.attachment_action);
        // The delete action on a chosen file clears it and returns the row to the file picker.
        deleteAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetNewAttachment();
            }
        });

        if (getAttachmentsEnabled()) {
            layoutAddAttachment.setVisibility(View.VISIBLE);
        }
        //absence type reason
        layoutAbsenceTypeReason = (LinearLayout) linearLayout
                .findViewById(R.id.absence_type_reason_layout);
        layoutAbsenceTypeReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbsenceTypeReasonDialog(absence);
            }
        });
        ((SMColorizedCircle) linearLayout.findViewById(R.id.circle_absence_type)).setText("1", 2);
        ((SMColorizedCircle) linearLayout.findViewById(R.id.circle_absence_date)).setText("2", 2);
        ((SMColorizedCircle) linearLayout.findViewById(R.id.circle_return_date)).setText("3", 2);
        //absence date
        initAbsenceDate(Calendar.getInstance().getTime());
        //absence time
        initAbsenceTime(new AbsenceTime(defaultTimeInHour, 0),
                new AbsenceTime(defaultTimeOutHour, 0));

        // Requires the absence to carry a reason; in edit and explain modes this value may be
        // replaced below by the reason found in the organisation settings.
        isMandatoryCommentsEnabled = absence.getReason().isMandatory();
        //absence type requirement
        if (absenceDetailType.equals(AbsenceDetail.TypeConstant.addAbsence)) {
            setAbsenceTypeRequirements(absence, false);
        } else {
            FieldsRequiredForNew fieldsRequiredForNew = getFieldsRequired(absence.getAbsenceType());
            absence.getAbsenceType().setFieldsRequiredForNew(fieldsRequiredForNew);
            setAbsenceTypeRequirements(absence, true);
            // A marked absence always shows its date section with the stored start date.
            // initAbsenceDate wired no click handler for that date, so the date cannot be changed.
            if (absence.getIsMarked()) {
                layoutAbsenceDate.setVisibility(View.VISIBLE);
                //show comments
                layoutAddComments.setVisibility(getCommentsEnabled() ? View.VISIBLE : View.GONE);
                //show attaches
                layoutAddAttachment
                        .setVisibility(getAttachmentsEnabled() ? View.VISIBLE : View.GONE);
                LinearLayout absenceDateSelect = (LinearLayout) layoutAbsenceDate
                        .findViewById(R.id.absence_date_select);
                setAbsenceDate(absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate)
                                .getFormatedDate(AbsenceDate.getAbsenceDateFormatter()),
                        Absence.AbsenceDateTypeConstant.startDate);
            }
            // Finds the settings type with the same type string, then the reason with the same
            // code, compared as strings, and takes that reason's mandatory flag. The break leaves
            // only the inner loop. This path needs organizationSettings to be non-null.
            for (AbsenceType absenceType : organizationSettings.getAbsenceTypes()) {
                if (absenceType.getType().equals(absence.getAbsenceType().getType())) {
                    for (Reason reason : absenceType.getReasons()) {
                        if (reason.getCode().toString().equals(absence.getReason().getCode().toString())) {
                            isMandatoryCommentsEnabled = reason.isMandatory();
                            break;
                        }
                    }
                }
            }
            addComment = (EditText) linearLayout.findViewById(R.id.add_comment_editview);

            // The label tells the user whether a comment is required.
            if (isMandatoryCommentsEnabled) {
                tvAddCommentsLabel.setText(getResources().getString(R.string.commentsRequired));
            } else {
                tvAddCommentsLabel.setText(getResources().getString(R.string.comment));
            }
            // Sets the starting state of the hint and tint: with a required comment and fewer than
            // 5 characters prefilled, the red hint shows at once.
            if (isMandatoryCommentsEnabled && (addComment.getText().toString().length() <
                    MANDATORY_COMMENT_MINIMUM_CHAR_LIMIT)) {
                commentinfo.setVisibility(View.VISIBLE);
                commentinfo.setTextColor(getResources().getColor(R.color.geraldine_red));
                addComment
                        .setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R
                                .color.geraldine_red)));
            } else {
                commentinfo.setVisibility(View.GONE);
                addComment
                        .setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R
                                .color.dark_gray)));
            }
        }
        // The clip icon opens the menu of attachment sources; the chosen file comes back through
        // onActivityResult.
        addAttachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachmentTypeDialog();
            }
        });
        // An attachment that already has a filename is shown through setAttachmentData without
        // uploading it again.
        if (absence.getAttachment() != null) {
            if (absence.getAttachment().getFilename() != null) {
                setAttachmentData(absence.getAttachment());
            }
        }
    }

    /**
     * The three callbacks recolour the comment underline, but only afterTextChanged changes the
     * hint, the error row and the send state. beforeTextChanged measures the text before the edit,
     * so its tint reflects the old length, and the next two callbacks then recolour it for the new
     * text.
     */
    private final TextWatcher textWatcherComment = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            if (isMandatoryCommentsEnabled) {
                if (addComment.getText().toString().length() < MANDATORY_COMMENT_MINIMUM_CHAR_LIMIT) {
                    addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                            .geraldine_red)));
                } else {
                    addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                            .picton_blue)));
                }
            } else {
                // Without a required comment, an empty box is tinted the dark primary colour and
                // any text is tinted blue.
                if (addComment.getText().toString().length() == 0) {
                    addComment
                            .setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R
                                    .color.colorPrimaryDark)));
                } else {
                    addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                            .picton_blue)));
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (isMandatoryCommentsEnabled) {
                if (addComment.getText().toString().length() < MANDATORY_COMMENT_MINIMUM_CHAR_LIMIT) {
                    addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                            .geraldine_red)));
                } else {
                    addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                            .picton_blue)));
                }
            } else {
                // Clearing the box completely keeps focus on it while it is recoloured.
                if (addComment.getText().toString().length() == 0) {
                    addComment.requestFocus();
                    addComment
                            .setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R
                                    .color.colorPrimaryDark)));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // With a required comment, the hint shows under 5 characters and hides from 5 on. The
            // 220 limit is not checked in this branch, though toggleSaveButtonEnabled still turns
            // sending off above it.
            if (isMandatoryCommentsEnabled) {
                if (addComment.getText().toString().length() < MANDATORY_COMMENT_MINIMUM_CHAR_LIMIT) {
                    commentinfo.setVisibility(View.VISIBLE);
                    addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                            .geraldine_red)));
                } else {
                    commentinfo.setVisibility(View.GONE);
                    addComment.setTextColor(getResources().getColor(R.color
                            .dark_gray));
                    addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                            .picton_blue)));
                }
                toggleSaveButtonEnabled();
            } else {
                // Without a required comment, a text over 220 characters shows the error row and
                // turns the send item off directly; at 220 or fewer, the row hides and the send
                // state is recomputed.
                if (addComment.getText().toString().length() > CHAR_LIMIT) {
                    addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                            .picton_blue)));
                    layoutErrorMessage.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(false);
                } else if (addComment.getText().toString().length() <= CHAR_LIMIT) {
                    addComment.setTextColor(getResources().getColor(R.color
                            .dark_gray));
                    if (addComment.getText().toString().length() == 0) {
                        addComment
                                .setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R
                                        .color.colorPrimaryDark)));
                    } else {
                        addComment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color
                                .picton_blue)));
                    }
                    layoutErrorMessage.setVisibility(View.GONE);
                    toggleSaveButtonEnabled();
                }
            }

        }
    };

    /**
     * Shows an attachment the absence already carries: switches the row to the file view and fills
     * in its name, size and thumbnail. It then stores the attachment as newAttachment, so sending
     * again keeps it.
     */
    private void setAttachmentData(Attachment attachment) {
        deleteAttachment.setVisibility(View.VISIBLE);
        uploadFailed.setVisibility(View.INVISIBLE);
        layoutAddAttachment.setVisibility(View.VISIBLE);
        layoutSelectAttachment.setVisibility(View.GONE);
        layoutFileAttachment.setVisibility(View.VISIBLE);
        uploadProgress.setVisibility(View.INVISIBLE);

        // The handler provides the display name, size, MIME type and thumbnail for the attachment.
        attachmentHandler =
                new AttachmentHandler(attachment, getContext());
        SMRobotoTextView fileName = (SMRobotoTextView) linearLayout.findViewById(R.id.file_name);
        final String attachmentFileName = attachmentHandler.getFileName();
        fileName.setText(attachmentFileName);

        SMRobotoTextView fileSize = (SMRobotoTextView) linearLayout.findViewById(R.id.file_size);
        fileSize.setVisibility(View.VISIBLE);
        fileSize.setText("(" + Formatter.formatFileSize(getContext(),
                attachmentHandler.getFileSize()) + ")");

        thumbnail = (SMFontAwesomeImageView) linearLayout.findViewById(R.id.thumbnail);
        // GIFs are shown from the handler's secured URI through setImageView; other types get the
        // handler's small thumbnail.
        if (attachmentHandler.getMimeType().endsWith("gif")) {
            thumbnail.setImageView(attachmentHandler.getSecuredUri(), true);
        } else {
            attachmentHandler.setSmallThumbnailToView(thumbnail);
        }
        uploadProgress.setVisibility(View.INVISIBLE);
        deleteAttachment.setVisibility(View.VISIBLE);
        layoutSelectAttachment.setVisibility(View.GONE);
        // The filename is replaced by the handler's name, so the request carries the name shown on
        // screen.
        attachment.setFilename(attachmentFileName);
        newAttachment = attachment;

    }

    /**
     * Offers three sources (file, gallery, camera) in a plain dialog, with video hidden. Each
     * choice dismisses the dialog before starting the selector's intent, whose result arrives in
     * onActivityResult.
     */
    private void showAttachmentTypeDialog() {
        final Dialog dialogAttachementType = new Dialog(getContext(), R.style.DialogNoTitleBar);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout menuLayout = (LinearLayout) inflater
                .inflate(R.layout.attachment_type_menu_layout, null);

        TextView attachFile = (TextView) menuLayout.findViewById(R.id.attach_file_textview);
        TextView attachPhoto = (TextView) menuLayout.findViewById(R.id.attach_photo_textview);
        attachPhoto.setText(getResources().getString(R.string.photo_library));
        TextView takePhoto = (TextView) menuLayout.findViewById(R.id.take_photo_textview);
        TextView recordVideo = (TextView) menuLayout
                .findViewById(R.id.conversation_record_video_textview);
        recordVideo.setVisibility(View.GONE);
        attachFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAttachementType.dismiss();
                attachmentIntentSelector.getAbsenceAttachmentFile();
            }
        });
        attachPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAttachementType.dismiss();
                attachmentIntentSelector.getPhotoFromGallery();
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAttachementType.dismiss();
                attachmentIntentSelector.getImageFromCamera();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(menuLayout);
        // The menu layout is shown through the plain Dialog created above.
        dialogAttachementType.setContentView(menuLayout);
        dialogAttachementType.show();
    }

    /**
     * Passes permission results on to the selector that asked for them. The null check covers
     * calls that arrive before onCreateView has created it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode ,String[] permissions, int[]
            grantResults) {
        if (attachmentIntentSelector != null) {
            attachmentIntentSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Drops the chosen file and its handler, shows the picker row again and recomputes the send
     * state.
     */
    private void resetNewAttachment() {
        newAttachment = null;
        layoutAddAttachment.setVisibility(View.VISIBLE);
        layoutFileAttachment.setVisibility(View.GONE);
        layoutSelectAttachment.setVisibility(View.VISIBLE);
        attachmentHandler = null;
        toggleSaveButtonEnabled();
    }

    /**
     * Tints an icon turquoise when enabled and grey when disabled, and sets its enabled flag to
     * match.
     */
    private void enableImageView(ImageView imageView, boolean enable) {
        if (enable) {
            imageView.setColorFilter(ContextCompat.getColor(getActivity(),
                    R.color.turquoise_blue));
        } else {
            imageView.setColorFilter(ContextCompat.getColor(getActivity(),
                    R.color.disable_gray));
        }
        imageView.setEnabled(enable);
    }

    /**
     * Binds the start and return date views, hides them along with comments and attachments until
     * a type is chosen, and builds both date pickers. The pickers are bounded by the school term
     * when the settings provide one.
     */
    private void initAbsenceDate(Date date) {
        layoutAbsenceDate = (LinearLayout) linearLayout.findViewById(R.id.absence_date_layout);
        tvStartDateLabel = (TextView) linearLayout.findViewById(R.id.start_date_label);
        layoutAbsenceDate.setVisibility(View.GONE);
        layoutAbsenceDateSelect = (LinearLayout) linearLayout
                .findViewById(R.id.absence_date_select);
        tvAbsenceDate = (TextView) linearLayout.findViewById(R.id.absence_date_textview);
        setTextView(tvAbsenceDate, getResources().getString(R.string.please_select_date), false);
        layoutReturnDate = (LinearLayout) linearLayout.findViewById(R.id.return_date_layout);
        layoutReturnDate.setVisibility(View.GONE);
        layoutReturnAbsenceDateSelect = (LinearLayout) linearLayout
                .findViewById(R.id.return_date_select);
        tvReturnDateLabel = (TextView) linearLayout.findViewById(R.id.return_date_label);
        tvAbsenceDateReturn = (TextView) linearLayout.findViewById(R.id.date_of_return);
        setTextView(tvAbsenceDateReturn, getResources().getString(R.string.please_select_date), false);
        layoutAddComments.setVisibility(View.GONE);
        layoutAddAttachment.setVisibility(View.GONE);

        // The start date stays clickable only for unmarked absences, so a marked absence keeps its
        // start date.
        if(absence.getIsMarked() == false) {
            layoutAbsenceDateSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickDialog(fromDatePickerDialog, absence.getAbsenceDate(Absence
                            .AbsenceDateTypeConstant.startDate));
                }
            });
        }
        layoutReturnAbsenceDateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDialog(toDatePickerDialog,
                        absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.endDate));
            }
        });

        // Term start and end strings are parsed into dates only when a term exists; they set the
        // minimum and maximum of both pickers.
        AbsenceDate startDate = new AbsenceDate();
        AbsenceDate endDate = new AbsenceDate();
        if (organizationSettings != null && organizationSettings.getTerm() != null) {
            startDate.setDate(organizationSettings.getTerm().getStartDate());
        }
        if (organizationSettings != null && organizationSettings.getTerm() != null) {
            endDate.setDate(organizationSettings.getTerm().getEndDate());
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The start picker opens on the given date. A picked day is stored only if it comes before
        // the return date and is not a holiday or exam day; otherwise the checks show an error and
        // nothing changes.
        fromDatePickerDialog = new DatePickerDialog(getContext(), R.style.DatePickerThemeOverlay,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (isValidMultiDayDate(year, monthOfYear, dayOfMonth, true) &&
                                !isHolidayExamDate(year, monthOfYear, dayOfMonth)) {
                            Calendar calendar = Calendar.getInstance();
                            // Only the year, month and day are set, so the stored Date keeps the
                            // current time of day from Calendar.getInstance.
                            calendar.set(year, monthOfYear, dayOfMonth);
                            setAbsenceDate(calendar.getTime(), Absence.AbsenceDateTypeConstant
                                    .startDate);
                            toggleSaveButtonEnabled();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Both bounds are converted to milliseconds; dates outside the term cannot be picked.
        if (organizationSettings != null && organizationSettings.getTerm() != null) {
            fromDatePickerDialog.getDatePicker().setMinDate(startDate
                    .getFormatedDate(AbsenceDate.getAbsenceDateFormatter()).getTime());
            fromDatePickerDialog.getDatePicker().setMaxDate(endDate
                    .getFormatedDate(AbsenceDate.getAbsenceDateFormatter()).getTime());
        }
        // The return picker opens one day after the given date's day and uses the same holiday and
        // exam check, but the multi-day check runs in return-date mode.
        toDatePickerDialog = new DatePickerDialog(getContext(), R.style.DatePickerThemeOverlay,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (isValidMultiDayDate(year, monthOfYear, dayOfMonth, false) &&
                                !isHolidayExamDate(year, monthOfYear, dayOfMonth)) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, monthOfYear, dayOfMonth);
                            setAbsenceDate(calendar.getTime(), Absence.AbsenceDateTypeConstant
                                    .endDate);
                            toggleSaveButtonEnabled();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH) + 1);


        if (organizationSettings != null && organizationSettings.getTerm() != null) {
            toDatePickerDialog.getDatePicker().setMinDate(startDate
                    .getFormatedDate(AbsenceDate.getAbsenceDateFormatter()).getTime());
            toDatePickerDialog.getDatePicker().setMaxDate(endDate
                    .getFormatedDate(AbsenceDate.getAbsenceDateFormatter()).getTime());
        }
    }

    /**
     * Refuses a date that clashes with the other end of the range. compareAsMultiDayDate's result
     * is 1, 0 or -1, or null when there is nothing to compare. For a start date, 1 or 0 is
     * refused; for a return date, -1 or 0 is refused; so equal start and return dates are rejected
     * either way. A refused date is reported through onError.
     */
    private boolean isValidMultiDayDate(int year, int monthOfYear, int dayOfMonth, boolean isStartDate) {
        Integer compareResult = AttendanceUtils.compareAsMultiDayDate(absence, year, monthOfYear,
                dayOfMonth, isStartDate);
        boolean isValid = true;
        String message = "";
        if(compareResult != null) {
            if(isStartDate && (compareResult == 1 || compareResult == 0)) {
                message = getResources().getString(R.string.start_date_before_return_date);
                isValid = false;
            } else if(!isStartDate && (compareResult == -1 || compareResult == 0)) {
                message = getResources().getString(R.string.return_date_after_start_date);
                isValid = false;
            }
        }
        if (!isValid) {
            onError(new BaseError(message));
        }
        return isValid;
    }

    /**
     * Returns true, after reporting the matching error, when the student's events mark the day as
     * a holiday or exam day; any other event type lets the date through.
     */
    private boolean isHolidayExamDate(int year, int monthOfYear, int dayOfMonth) {
        StudentEventDetail.TypeConstant eventType = AttendanceUtils.isHolidayExamDate(absence.getStudent(), year,
                monthOfYear, dayOfMonth);
        Resources res = getContext().getResources();
        String message = "";
        boolean isInvalidDate = true;
        if(eventType.equals(StudentEventDetail.TypeConstant.HOLIDAY)) {
            message = res.getString(R.string.absence_cannot_created_because_specified_day_is_holiday);
        } else if(eventType.equals(StudentEventDetail.TypeConstant.EXAM)) {
            message = res.getString(R.string.contact_school_regarding_absences_on_exam_days);
        } else {
            isInvalidDate = false;
        }
        if(isInvalidDate) {
            onError(new BaseError(message));
        }
        return isInvalidDate;
    }

    /**
     * Binds and hides both time rows, wires their click handlers and builds the time pickers in
     * 12-hour mode. A picked time is stored only if it lies within the school day and keeps leave
     * and return times in order.
     */
    private void initAbsenceTime(AbsenceTime timeIn, final AbsenceTime timeOut) {
        layoutAbsenceTimeIn = (LinearLayout) linearLayout
                .findViewById(R.id.absence_time_in_layout);
        layoutAbsenceTimeIn.setVisibility(View.GONE);
        layoutAbsenceTimeInSelect = (LinearLayout) linearLayout
                .findViewById(R.id.absence_time_in_select);
        tvAbsenceTimeInLabel = (TextView) linearLayout
                .findViewById(R.id.absence_time_in_label);
        tvAbsenceTimeIn = (TextView) linearLayout
                .findViewById(R.id.absence_time_in_textview);
        setTextView(tvAbsenceTimeIn, getResources().getString(R.string.please_select_time), false);

        layoutAbsenceTimeOut = (LinearLayout) linearLayout
                .findViewById(R.id.absence_time_out_layout);
        layoutAbsenceTimeOut.setVisibility(View.GONE);
        layoutAbsenceTimeOutSelect = (LinearLayout) linearLayout
                .findViewById(R.id.absence_time_out_select);
        tvAbsenceTimeOutLabel = (TextView) linearLayout
                .findViewById(R.id.absence_time_out_label);
        tvAbsenceTimeOut = (TextView) linearLayout
                .findViewById(R.id.absence_time_out_textview);
        setTextView(tvAbsenceTimeOut, getResources().getString(R.string.please_select_time), false);

        ((SMColorizedCircle) linearLayout.findViewById(R.id.circle_absence_time_out)).setText
                ("3", 2);
        circleAbsenceTimeIn = (SMColorizedCircle) linearLayout.findViewById(R.id
                .circle_absence_time_in);
        circleAbsenceTimeIn.setText("3", 2);
        layoutAbsenceTimeInSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePickDialog(timeInPickerDialog, true);
            }
        });
        layoutAbsenceTimeOutSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickDialog(timeOutPickerDialog, false);
            }
        });

        timeInPickerDialog = new TimePickerDialog(getContext(), R.style.DatePickerThemeOverlay,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The time-in picker checks order as a return time (isLeaveTime false),
                        // and the time-out picker below checks it as a leave time.
                        if(isValidSchoolTime(hourOfDay, minute) &&
                                isValidPartialDayTime(hourOfDay, minute, false)) {
                            setAbsenceTime(new AbsenceTime(hourOfDay, minute), true);
                            toggleSaveButtonEnabled();
                        }
                    }
                }, timeIn.getHour(), timeIn.getMinute(), false);
        timeOutPickerDialog = new TimePickerDialog(getContext(), R.style.DatePickerThemeOverlay,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if(isValidSchoolTime(hourOfDay, minute) &&
                                isValidPartialDayTime(hourOfDay, minute, true)) {
                            setAbsenceTime(new AbsenceTime(hourOfDay, minute), false);
                            toggleSaveButtonEnabled();
                        }
                    }
                }, timeOut.getHour(), timeOut.getMinute(), false);
    }

    /**
     * Delegates the range check to AttendanceUtils. On failure it builds the message from the
     * school day's start and end, formatted with getTime(false), for the settings' organisation
     * id.
     */
    private boolean isValidSchoolTime(int hourOfDay, int minute) {
        boolean isValid = AttendanceUtils.isValidSchoolTime(organizationSettings, hourOfDay, minute);
        if(!isValid) {
            SchoolDay schoolDay = organizationSettings.getSchoolDay(organizationSettings.getOrganizationId());
            AbsenceTime startTime = AbsenceTime.getAbsenceTime(schoolDay.getStartTime());
            AbsenceTime endTime = AbsenceTime.getAbsenceTime(schoolDay.getEndTime());
            String message = String.format(getResources().getString(R.string.selected_time_outside_school_day),
                    startTime.getTime(false), endTime.getTime(false));
            onError(new BaseError(message));
        }
        return isValid;
    }

    /**
     * A leave time with a comparison of 1 is refused, and so is a return time with -1; a result of
     * 0 is accepted, so equal leave and return times pass.
     */
    private boolean isValidPartialDayTime(int hourOfDay, int minute, boolean isLeaveTime) {
        int resultTime = AttendanceUtils.compareAsPartialDayTime(absence, hourOfDay, minute, isLeaveTime);
        boolean isValid = false;
        String message = "";
        if(isLeaveTime && resultTime == 1) {
            message = getResources().getString(R.string.leave_time_cannot_after_return);
        } else if(!isLeaveTime && resultTime == -1) {
            message = getResources().getString(R.string.return_time_cannot_before_leave);
        } else {
            isValid = true;
        }
        if(!isValid) {
            onError(new BaseError(message));
        }
        return isValid;
    }

    /**
     * Shapes the form for the chosen type. It returns early when the type has no required fields,
     * leaving the sections as they were. Otherwise it shows or hides sections based on whether a
     * reason description exists, writes the stored dates and times back through setAbsenceDate and
     * setAbsenceTime, sets each label, and numbers the steps.
     */
    private void setAbsenceTypeRequirements(Absence absence, boolean isEditMode) {
        FieldsRequiredForNew fieldsRequired = absence.getAbsenceType().getFieldsRequiredForNew();
        if (fieldsRequired == null) {
            return;
        }
        //reason
        String reason = absence.getAbsenceDescription();
        AbsenceDate absenceDate = absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate);
        // Parsed here even when the date string is empty; it is used only after the emptiness
        // check below.
        Date dateStart = absenceDate.getFormatedDate(AbsenceDate.getAbsenceDateFormatter());
        // A description means a type and reason were chosen, which unlocks the date section and,
        // where the settings allow, comments and attachments.
        if (!TextUtils.isEmpty(reason)) {
            setTextView(tvAbsenceTypeReason, reason, true);
            layoutAbsenceDate.setVisibility(View.VISIBLE);
            layoutAddComments.setVisibility(getCommentsEnabled() ? View.VISIBLE : View.GONE);
            layoutAddAttachment.setVisibility(getAttachmentsEnabled() ? View.VISIBLE : View.GONE);
        } else {
            setTextView(tvAbsenceTypeReason, getResources()
                    .getString(R.string.please_select_type), false);
            layoutAbsenceDate.setVisibility(View.GONE);
            layoutAddComments.setVisibility(View.GONE);
            layoutAddAttachment.setVisibility(View.GONE);
        }
        //date start
        if (!TextUtils.isEmpty(absenceDate.getDate())) {
            setAbsenceDate(dateStart, Absence.AbsenceDateTypeConstant.startDate);
        } else {
            setAbsenceDate(null, Absence.AbsenceDateTypeConstant.startDate);
        }
        //date end
        AbsenceDate endAbsenceDate = absence.
                getAbsenceDate(Absence.AbsenceDateTypeConstant.endDate);
        if (!TextUtils.isEmpty(endAbsenceDate.getDate())) {
            setAbsenceDate(endAbsenceDate.getFormatedDate
                            (AbsenceDate.getAbsenceDateFormatter())
                    , Absence.AbsenceDateTypeConstant.endDate);
        } else {
            setAbsenceDate(null, Absence.AbsenceDateTypeConstant.endDate);
        }
        // Two-date types get start and return labels and a visible return row. Known titles from
        // the required fields are swapped for localised strings, matched ignoring case, and any
        // other title is shown as it is.
        if (fieldsRequired != null && fieldsRequired.isSingleDate() == false) {
            //both date
            if (fieldsRequired.getStartDate().getTitle()
                    .equalsIgnoreCase("First day of absence")) {
                tvStartDateLabel.setText(getContext().getResources().
                        getString(R.string.first_day_of_absence));
            } else {
                tvStartDateLabel.setText(fieldsRequired.getStartDate().getTitle());
            }
            if (fieldsRequired.getEndDate().getTitle()
                    .equalsIgnoreCase("Last day of absence")) {
                tvReturnDateLabel.setText(getContext().getResources().
                        getString(R.string.last_day_of_absence));
            } else if (fieldsRequired.getEndDate().getTitle()
                    .equalsIgnoreCase("Return to School")) {
                tvReturnDateLabel.setText(getContext().getResources().
                        getString(R.string.return_to_school));
            } else {
                tvReturnDateLabel.setText(fieldsRequired.getEndDate().getTitle());
            }
            layoutReturnDate.setVisibility(View.VISIBLE);
        } else {
            //single date
            if (fieldsRequired.getSingleDate().getTitle().equalsIgnoreCase("Date of Absence")) {
                tvStartDateLabel.setText(getContext().getResources().
                        getString(R.string.date_of_absence));
            } else {
                tvStartDateLabel.setText(fieldsRequired.getSingleDate().getTitle());
            }
            layoutReturnDate.setVisibility(View.GONE);
        }
        //time in
        if (!TextUtils.isEmpty(absenceDate.getInTime())) {
            setAbsenceTime(AbsenceTime.getAbsenceTime(absenceDate.getInTime()), true);
        } else {
            setAbsenceTime(null, true);
        }
        // A time row is visible only when its field is marked as required.
        if (fieldsRequired != null && fieldsRequired.getInTime().isRequired()) {
            layoutAbsenceTimeIn.setVisibility(View.VISIBLE);
            if (fieldsRequired.getInTime().getTitle().equalsIgnoreCase("Expected time of arrival")) {
                tvAbsenceTimeInLabel.setText(getContext().getResources().
                        getString(R.string.expected_time_arrival));
            } else if (fieldsRequired.getInTime().getTitle().equalsIgnoreCase("Returning to " +
                    "School at")) {
                tvAbsenceTimeInLabel.setText(getContext().getResources().
                        getString(R.string.returning_to_school));
            } else {
                tvAbsenceTimeInLabel.setText(fieldsRequired.getInTime().getTitle());
            }
        } else {
            layoutAbsenceTimeIn.setVisibility(View.GONE);
        }
        //time out
        if (!TextUtils.isEmpty(absenceDate.getOutTime())) {
            setAbsenceTime(AbsenceTime.getAbsenceTime(
                    absenceDate.getOutTime()), false);
        } else {
            setAbsenceTime(null, false);
        }
        if (fieldsRequired != null && fieldsRequired.getOutTime().isRequired()) {
            layoutAbsenceTimeOut.setVisibility(View.VISIBLE);
            if (fieldsRequired.getOutTime().getTitle().equalsIgnoreCase("Time of Departure")) {
                tvAbsenceTimeOutLabel.setText(getContext().getResources().
                        getString(R.string.time_of_departure));
            } else {
                tvAbsenceTimeOutLabel.setText(fieldsRequired.getOutTime().getTitle());
            }
        } else {
            layoutAbsenceTimeOut.setVisibility(View.GONE);
        }
        //step numbers
        if (absence.getAbsenceType().getType().equals(AbsenceType.AbsenceTypeConstant.partialDay
                .toString())) {
            circleAbsenceTimeIn.setText("4", 2);
            if (getCommentsEnabled()) {
                circleAddComments.setText("5", 2);
                circleAddAttachment.setText("6", 2);
            } else {
                circleAddAttachment.setText("5", 2);
            }
        } else {
            if (absence.getAbsenceType().getType().equals(AbsenceType.AbsenceTypeConstant.fullDay
                    .toString())) {
                if (getCommentsEnabled()) {
                    circleAddComments.setText("3", 2);
                    circleAddAttachment.setText("4", 2);
                } else {
                    circleAddAttachment.setText("3", 2);
                }
            } else {
                circleAbsenceTimeIn.setText("3", 2);
                if (getCommentsEnabled()) {
                    circleAddComments.setText("4", 2);
                    circleAddAttachment.setText("5", 2);
                } else {
                    circleAddAttachment.setText("4", 2);
                }
            }
        }
    }

    /**
     * Missing settings count as comments disabled.
     */
    private boolean getCommentsEnabled() {
        return organizationSettings != null && organizationSettings.getCommentsEnabled();
    }

    /**
     * Missing settings count as attachments disabled.
     */
    private boolean getAttachmentsEnabled() {
        return organizationSettings != null && organizationSettings.getAttachmentsEnabled();
    }

    /**
     * Both times are stored on the start date's AbsenceDate; when the chosen one is present, the
     * picker is moved to it before showing, and otherwise it keeps its last position.
     */
    private void showTimePickDialog(TimePickerDialog timePickerDialog, boolean isAbsenceTimeIn) {
        AbsenceDate date = absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate);
        if ((isAbsenceTimeIn && date.getInTime() != null) ||
                (!isAbsenceTimeIn && date.getOutTime() != null)) {
            AbsenceTime time = AbsenceTime.getAbsenceTime((isAbsenceTimeIn) ? date.getInTime() :
                    date.getOutTime());

            timePickerDialog.updateTime(time.getHour(), time.getMinute());
        }
        timePickerDialog.show();
    }

    /**
     * Opens the picker on the stored date, or on today when none is stored, with the title
     * cleared.
     */
    private void showDatePickDialog(DatePickerDialog datePickerDialog, AbsenceDate absenceDate) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(absenceDate.getDate())) {
            calendar.setTime(absenceDate.getFormatedDate(AbsenceDate.getAbsenceDateFormatter()));
        }
        datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    /**
     * Opens the type and reason chooser with the possibly filtered type list. Its answer comes
     * back through onActivityResult under ABSENCE_DETAIL_ADD_EDIT, and edit mode is set only for
     * editAbsence.
     */
    private void showAbsenceTypeReasonDialog(Absence absence) {
        dialogFragment = new AbsenceTypeReasonDialogFragment();
        dialogFragment.setAbsenceTypeList(this.absenceTypes);
        dialogFragment.setAbsenceTypeReason(absence);
        dialogFragment.setEditMode(absenceDetailType.equals(AbsenceDetail.TypeConstant.editAbsence));
        dialogFragment.setTargetFragment(this, ABSENCE_DETAIL_ADD_EDIT);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialogFragment.show(getActivity().getSupportFragmentManager(), TAG);
    }

    /**
     * With a date, updates that slot's AbsenceDate, writes it back and shows its stored string in
     * bold in the matching text view. With null, the slot is set to null and the text view is left
     * unchanged.
     */
    private void setAbsenceDate(Date date, Absence.AbsenceDateTypeConstant dateType) {
        if (date != null) {
            AbsenceDate absenceDate = absence.getAbsenceDate(dateType);
            absenceDate.setDate(date);
            absence.setAbsenceDate(absenceDate, dateType);
            if (dateType == Absence.AbsenceDateTypeConstant.startDate) {
                setTextView(tvAbsenceDate, absenceDate.getDate(), true);
            } else if (dateType == Absence.AbsenceDateTypeConstant.endDate) {
                setTextView(tvAbsenceDateReturn, absenceDate.getDate(), true);
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            absence.setAbsenceDate(null, dateType);

        }
    }

    /**
     * Stores the time as getTime(true) and shows it as getTime(false). On null, it clears the
     * stored time, resets the picker to a default hour and shows the placeholder again. For
     * partial-day absences the two default hours are exchanged: a cleared time-in picker resets to
     * 15:00 and a cleared time-out picker to 9:00.
     */
    private void setAbsenceTime(AbsenceTime time, boolean isTimeIn) {
        int timeInDefaultHour = 9;
        int timeOutDefaultHour = 15;
        boolean isPartialDay = absence.getAbsenceType().getType().equals(AbsenceType
                .AbsenceTypeConstant.partialDay.toString());
        if (isPartialDay) {
            timeInDefaultHour = defaultTimeOutHour;
            timeOutDefaultHour = defaultTimeInHour;
        } else {
            timeInDefaultHour = defaultTimeInHour;
            timeOutDefaultHour = defaultTimeOutHour;
        }
        AbsenceDate absenceDate = absence.getAbsenceDate(Absence.AbsenceDateTypeConstant
                .startDate);
        if (isTimeIn) {
            if (time != null) {
                absenceDate.setInTime(time.getTime(true));
                String inTime = time.getTime(false);
                setTextView(tvAbsenceTimeIn, inTime, true);
            } else {
                absenceDate.setInTime(null);
                timeInPickerDialog.updateTime(timeInDefaultHour, 0);
                setTextView(tvAbsenceTimeIn, getResources()
                        .getString(R.string.please_select_time), false);
                // For multi-day absences, clearing a time also clears it on the end date's
                // AbsenceDate.
                if (absence.getAbsenceType().getType().equals(AbsenceType.AbsenceTypeConstant
                        .multiDay.toString())) {
                    absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.endDate)
                            .setInTime(null);
                }
            }
        } else {
            if (time != null) {
                absenceDate.setOutTime(time.getTime(true));
                String outTime = time.getTime(false);
                setTextView(tvAbsenceTimeOut, outTime, true);
            } else {
                absenceDate.setOutTime(null);
                timeOutPickerDialog.updateTime(timeOutDefaultHour, 0);
                setTextView(tvAbsenceTimeOut, getResources()
                        .getString(R.string.please_select_time), false);
                if (absence.getAbsenceType().getType().equals(AbsenceType.AbsenceTypeConstant
                        .multiDay.toString())) {
                    absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.endDate)
                            .setOutTime(null);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ABSENCE_DETAIL_ADD_EDIT && resultCode ==
                AbsenceTypeReasonDialogFragment.ABSENCE_TYPE_REASON_CODE) {
            Absence newAbsence = (Absence)data.getSerializableExtra(AbsenceTypeReasonDialogFragment
                    .ABSENCE_TYPE_REASON);
            if (newAbsence != null) {
                absence.setAbsenceType(newAbsence.getAbsenceType());
                absence.setReason(newAbsence.getReason());
                FieldsRequiredForNew fieldsRequiredForNew = getFieldsRequired(absence.getAbsenceType());
                absence.getAbsenceType().setFieldsRequiredForNew(fieldsRequiredForNew);
                // Edit mode is passed only when the detail type is editAbsence; add and explain
                // modes both pass false.
                setAbsenceTypeRequirements(absence, absenceDetailType
                        .equals(AbsenceDetail.TypeConstant.editAbsence));
                // The mandatory flag follows the newly chosen reason, so the label, hint and tint
                // below are refreshed to match it.
                isMandatoryCommentsEnabled = newAbsence.getReason().isMandatory();
                addComment = (EditText) linearLayout.findViewById(R.id.add_comment_editview);

                if (isMandatoryCommentsEnabled) {
                    tvAddCommentsLabel.setText(getResources().getString(R.string.commentsRequired));
                } else {
                    tvAddCommentsLabel.setText(getResources().getString(R.string.comment));
                }
                if (isMandatoryCommentsEnabled && (addComment.getText().toString().length() <
                        MANDATORY_COMMENT_MINIMUM_CHAR_LIMIT)) {
                    commentinfo.setVisibility(View.VISIBLE);
                    addComment
                            .setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R
                                    .color.geraldine_red)));
                    commentinfo.setTextColor(getResources().getColor(R.color.geraldine_red));
                } else {
                    commentinfo.setVisibility(View.GONE);

                    addComment
                            .setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R
                                    .color.dark_gray)));
                }
                toggleSaveButtonEnabled();
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = attachmentIntentSelector.onActivityResult(requestCode, resultCode, data);
            if (uri != null) {
                startFileUpload(new Attachment(uri));
            } else {
                onError(new BaseError(getContext().getString(R.string
                        .smcommon_error_unexpected)));
            }
        }
    }

    /**
     * A chosen value is shown in bold and a placeholder in the normal style; isIconHidden selects
     * the bold path.
     */
    private void setTextView(TextView textView, String value, boolean isIconHidden) {
        if (isIconHidden) {
            textView.setText(value);
            textView.setTypeface(Typeface.DEFAULT_BOLD);

        } else {
            textView.setText(value);
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Returns the required fields of the first entry in absenceTypes whose type string matches, or
     * null when none matches. For a marked absence the list has had multi-day types removed.
     */
    private FieldsRequiredForNew getFieldsRequired(AbsenceType absenceType) {
        FieldsRequiredForNew fieldsRequired = null;
        for (AbsenceType type : absenceTypes) {
            if (type.getType().equals(absenceType.getType())) {
                fieldsRequired = type.getFieldsRequiredForNew();
                break;
            }
        }
        return fieldsRequired;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.send, menu);
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        sendButton = menu.findItem(R.id.send_menu_item);
        sendButton.setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SMKeyboard.hide(getActivity());
        if (item.getItemId() == R.id.send_menu_item) {
            sendButton.setEnabled(false);
            // A new Absence built from the working copy is submitted, so the date expansion in
            // submitNewAbsence is applied to that new object.
            submitNewAbsence(new Absence(absence));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until the menu exists. Otherwise it checks in order: a required comment under 5
     * characters turns sending off, a comment over 220 characters turns it off, and only then does
     * AttendanceUtils decide from the absence and its required fields.
     */
    private void toggleSaveButtonEnabled() {
        if (sendButton != null) {
            if (isMandatoryCommentsEnabled && (addComment.getText().toString().length() <
                    MANDATORY_COMMENT_MINIMUM_CHAR_LIMIT)) {
                sendButton.setEnabled(false);
            } else if (addComment.getText().toString().length() > CHAR_LIMIT) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(AttendanceUtils.isAbsenceValid(absence,
                        getFieldsRequired(absence.getAbsenceType())));
            }
        }
    }

    /**
     * Prepares and sends the absence. A multi-day absence is expanded into one date entry per
     * calendar day from start to end, both included, and any other type drops the second date
     * entry if there is one. It then adds the client tag, comment and attachment and sends the
     * request that absenceDetailType selects.
     */
    private void submitNewAbsence(final Absence newAbsence) {
        boolean isMultiDay = newAbsence.getAbsenceType().getType().equals(AbsenceType.AbsenceTypeConstant
                .multiDay.toString());
        if(isMultiDay) {
            DateFormat formatter = AbsenceDate.getAbsenceDateFormatter();
            Date startDate = newAbsence.getAbsenceDate(Absence.AbsenceDateTypeConstant
                    .startDate).getFormatedDate(formatter);
            Date endDate = newAbsence.getAbsenceDate(Absence.AbsenceDateTypeConstant
                    .endDate).getFormatedDate(formatter);
            GregorianCalendar gCalendar = new GregorianCalendar();
            gCalendar.setTime(startDate);
            List<AbsenceDate> absenceDates = new ArrayList<>();
            // The end day is included because the loop stops only once the date is after it; with
            // start 3rd and end 5th the list holds the 3rd, 4th and 5th, each with no times.
            while (!gCalendar.getTime().after(endDate)) {
                Date currentDate = gCalendar.getTime();
                AbsenceDate newAbsenceDate = new AbsenceDate();
                newAbsenceDate.setDate(currentDate);
                newAbsenceDate.setInTime(null);
                newAbsenceDate.setOutTime(null);
                absenceDates.add(newAbsenceDate);
                gCalendar.add(Calendar.DATE, 1);
            }
            newAbsence.setAbsenceDates(absenceDates);
        } else {
            if(!newAbsence.getAbsenceType().getType().equals(AbsenceType
                    .AbsenceTypeConstant.multiDay.toString())) {
                List<AbsenceDate> absenceDates = newAbsence.getAbsenceDates();
                // Only the entry at index 1 is removed, so a list of two becomes one.
                if(absenceDates.size() > 1) {
                    absenceDates.remove(1);
                }
                newAbsence.setAbsenceDates(absenceDates);
            }
        }
        newAbsence.setClient("android");
        // The comment is taken from the box only when comments are enabled.
        if (getCommentsEnabled()) {
            newAbsence.setComment(addComment.getText().toString());
        }
        if (getAttachmentsEnabled() && newAttachment != null) {
            newAbsence.setAttachment(new Attachment(newAttachment));
        }
        // With no file chosen, the attachment is set to null, so an attachment the absence carried
        // is not sent after being deleted here.
        if (newAttachment == null) {
            newAbsence.setAttachment(newAttachment);
        }
        // Explaining an absence clears its unexplained and deletable flags and sends an update. On
        // success it announces the change through a local broadcast and an EventBus event, then
        // pops this fragment, or goes back when the back stack is empty.
        if (absenceDetailType.equals(AbsenceDetail.TypeConstant.unexplainedAbsence)) {
            newAbsence.getStatus().setIsUnexplained(false);
            newAbsence.getStatus().setIsDeletable(false);
            AttendanceManager.getInstance().updateAbsenceRequest(newAbsence, new SMCallback<Void>() {
                @Override
                public void success(Void aVoid, Callback callback) {
                    Intent intent = new Intent();
                    intent.setAction(AttendanceManager.ATTENDANCE_UPDATED);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    EventBus.getDefault().post(new AttendanceUpdatedEvent());
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        // Destroy this fragment
                        getFragmentManager().popBackStackImmediate();
                    } else {
                        getActivity().onBackPressed();
                    }
                }

                @Override
                public void failure(SMError error) {
                    onError(error);
                    toggleSaveButtonEnabled();
                }
            });
        } else if (absenceDetailType.equals(AbsenceDetail.TypeConstant.addAbsence)) {
            // Adding sends a new absence; the response is handed back to the starting activity
            // under NEW_ABSENCE with RESULT_OK, and the activity finishes.
            AttendanceManager.getInstance().addAbsenceRequest(newAbsence, new SMCallback<Absence>() {
                @Override
                public void success(Absence response, Callback cb) {

                    // Attach the student from the original absence
                    response.setStudent(absence.getStudent());

                    Intent intent = new Intent();
                    intent.putExtra(AddAbsenceActivity.NEW_ABSENCE, response);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }

                @Override
                public void failure(SMError error) {
                    // Stay here so the entry can be reviewed and sent again
                    onError(error);
                    toggleSaveButtonEnabled();
                }
            });
        } else if (absenceDetailType.equals(AbsenceDetail.TypeConstant.editAbsence)) {
            // Editing sends an update; on success the fragment is popped through navigation, and
            // on failure the error message is shown in detail and the send state is recomputed.
            AttendanceManager.getInstance().updateAbsenceRequest(newAbsence, new
                    SMCallback<Void>() {
                @Override
                public void success(Void aVoid, Callback callback) {
                    navigation.onFragmentPop();
                }

                @Override
                public void failure(SMError error) {
                    // Stay here so the entry can be reviewed and sent again
                    showDetailMessage(error.getMessage());
                    toggleSaveButtonEnabled();

                }
            });

        }
    }

    //returns the absence types without those of the given type
    public List<AbsenceType> removeAbsenceType(List<AbsenceType> absenceTypes,
                                               AbsenceType.AbsenceTypeConstant absenceType) {
        // Builds a new list and leaves the input unchanged; types are compared by their enum
        // string.
        List<AbsenceType> list = new ArrayList<>();
        for (AbsenceType type : absenceTypes) {
            if (!type.getType().equals(absenceType.toString())) {
                list.add(type);
            }
        }
        return list;
    }

    /**
     * Starts showing and uploading a newly picked file. Sending is held off until the absence is
     * valid and the handler reports the file as uploaded, and the progress bar shows meanwhile.
     * CSV files are refused with a dialog, and files over the size limit are refused with a sticky
     * alert. Any other file is uploaded, and only success stores it as newAttachment; failure
     * shows a retry label that runs this method again on the same attachment.
     */
    private void startFileUpload(final Attachment attachment) {
        final Attachment absenceAttachment = attachment;
        final boolean isvalidDescription = AttendanceUtils
                .isAbsenceValid(absence, getFieldsRequired(absence.getAbsenceType()));
        attachmentHandler = new AttachmentHandler(attachment, getContext());
        boolean uploaded = attachmentHandler.isUploaded();

        deleteAttachment.setVisibility(View.INVISIBLE);
        uploadFailed.setVisibility(View.INVISIBLE);
        layoutAddAttachment.setVisibility(View.VISIBLE);
        layoutSelectAttachment.setVisibility(View.GONE);
        layoutFileAttachment.setVisibility(View.VISIBLE);

        sendButton.setEnabled(isvalidDescription && uploaded);

        uploadProgress.setVisibility(View.VISIBLE);

        SMRobotoTextView fileName = (SMRobotoTextView) getActivity().findViewById(R.id.file_name);
        final String attachmentFileName = attachmentHandler.getFileName();
        //Csv file are not supported for attachment
        if (attachmentFileName.endsWith("csv")) {
            resetNewAttachment();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle);
            builder.setMessage(getResources().
                    getString(R.string.csv_unsupported_file_message));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            fileName.setText(attachmentFileName);

            SMRobotoTextView fileSize = (SMRobotoTextView) getActivity().findViewById(R.id.file_size);
            fileSize.setVisibility(View.VISIBLE);
            fileSize.setText("(" + Formatter.formatFileSize(getContext(),
                    attachmentHandler.getFileSize()) + ")");

            thumbnail = (SMFontAwesomeImageView) getActivity().findViewById(R.id.thumbnail);
            // A GIF with no local URI is shown from the handler's secured URI, and otherwise from
            // its own URI; other files get the small thumbnail.
            if (attachmentHandler.getMimeType() != null && attachmentHandler.getMimeType().endsWith("gif")) {
                // Without a local uri the gif is shown from the secured uri
                if (attachment.getUri() == null) {
                    thumbnail.setImageView(attachmentHandler.getSecuredUri(), true);
                } else {
                    thumbnail.setImageView(attachment.getUri(), true);
                }
            } else {
                attachmentHandler
                        .setSmallThumbnailToView(thumbnail);
            }

            // A file exactly at the maximum size is still uploaded.
            if (attachmentHandler.getFileSize() <= AttendanceManager.getInstance()
                    .getMaxAttachmentSize()) {
                attachmentHandler.upload(new SMCallback<Attachment>() {
                    @Override
                    public void success(Attachment response, Callback cb) {
                        // Both callbacks apply their view changes through updateUI, and both
                        // recompute the send state before changing the views.
                        updateUI(new Runnable() {
                            @Override
                            public void run() {
                                toggleSaveButtonEnabled();
                                uploadProgress.setVisibility(View.INVISIBLE);
                                deleteAttachment.setVisibility(View.VISIBLE);
                                layoutSelectAttachment.setVisibility(View.GONE);
                                // The filename is set to the handler's name before the attachment
                                // is stored, as in setAttachmentData.
                                attachment.setFilename(attachmentFileName);
                                newAttachment = attachment;
                            }
                        });

                    }

                    @Override
                    public void failure(SMError callbackError) {
                        updateUI(new Runnable() {
                            @Override
                            public void run() {
                                toggleSaveButtonEnabled();
                                uploadProgress.setVisibility(View.INVISIBLE);
                                deleteAttachment.setVisibility(View.VISIBLE);
                                layoutSelectAttachment.setVisibility(View.GONE);
                                // File upload failed; retry on click
                                uploadFailed.setVisibility(View.VISIBLE);
                                uploadFailed.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startFileUpload(absenceAttachment);
                                    }
                                });
                            }
                        });
                    }
                });
            } else { // file is too large
                // The row resets first, then the alert states the limit in human-readable units.
                resetNewAttachment();
                EventBus.getDefault().postSticky(new AlertEvent(null,
                        getString(R.string.large_file_error,
                                AttachmentHandler.humanReadableByteCount(AttendanceManager
                                        .getInstance().
                                                getMaxAttachmentSize()))));
            }
        }
    }

    /**
     * Returns true when some installed activity can handle the image-capture intent.
     */
    private boolean isCameraAvailable() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // check if camera is available
        return intent.resolveActivity(getActivity().getPackageManager()) != null;
    }

    /**
     * Shows a short toast saying the camera is not available and the gallery is used instead.
     */
    private void showNoCameraMessage() {
        // show message to user
        Toast.makeText(getContext(),
                "Camera not available. Using gallery instead.", Toast.LENGTH_SHORT).show();
    }
}
