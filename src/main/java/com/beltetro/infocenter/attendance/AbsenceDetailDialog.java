/*
 * Shows one Absence in a dialog: the constructor inflates absence_detail_dialog and caches its
 * views, and setAbsence fills them and shows or hides them. It works from the absence and from the
 * attendance settings held by AttendanceManager, while the listener setters wire the edit, delete
 * and thumbnail taps. Settings are looked up by the student's customer id in the organization
 * settings list, both for the comment and attachment switches and for the absence type's
 * required-field rules. Those rules decide whether the type, date and in and out times are shown;
 * without them the dialog falls back to an unexplained label or the school-explained description.
 * Each tap handler dismisses the dialog before passing the click on.
 */
package com.beltetro.infocenter.attendance;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.attachments.AttachmentHandler;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeImageView;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenter.ui.SMRobotoTextView;
import com.beltetro.infocenter.ui.SMRobotoTextViewBold;
import com.beltetro.safearrivalservices.AttendanceManager;
import com.beltetro.safearrivalservices.webapi.model.Absence;
import com.beltetro.safearrivalservices.webapi.model.AbsenceDate;
import com.beltetro.safearrivalservices.webapi.model.AbsenceTime;
import com.beltetro.safearrivalservices.webapi.model.AbsenceType;
import com.beltetro.safearrivalservices.webapi.model.AttendanceSettings;
import com.beltetro.safearrivalservices.webapi.model.FieldsRequiredForNew;
import com.beltetro.safearrivalservices.webapi.model.OrganizationSettings;
import com.beltetro.safearrivalservices.webapi.model.Student;
import com.beltetro.smcommon.collection.CollectionUtils;

public class AbsenceDetailDialog extends Dialog {

    private Button deleteButton;
    private Button editButton;
    /**
     * Assigned by setAbsence; the private helpers read it, so they must run only after it is set.
     */
    private Absence absence;

    private LinearLayout layoutAbsenceType;
    private LinearLayout layoutAbsenceTimeIn;
    private LinearLayout layoutAbsenceTimeOut;
    private LinearLayout returnDateLayout;
    private TextView tvAbsenceTypeDesc;
    private TextView tvAbsenceDateSingle;
    private TextView tvAbsenceTimeInLabel;
    private TextView tvAbsenceTimeOutLabel;
    private TextView tvAbsenceTimeInValue;
    private TextView tvAbsenceTimeOutValue;
    private RelativeLayout layoutAbsencePast;
    private TextView tvAbsencePast;
    private LinearLayout layoutComments;
    private TextView tvCommentsValue;
    private LinearLayout layoutAttachments;
    private SMFontAwesomeImageView thumbnail;
    private SMRobotoTextViewBold fileName;
    private SMRobotoTextView fileSize;
    /**
     * Created anew in getImageThumbnail for each absence that has an attachment, and otherwise
     * left as it was.
     */
    private AttachmentHandler attachmentHandler;


    public AbsenceDetailDialog(Context context, int themeResId) {
        super(context, themeResId);

        // The content view must be set before any findViewById call, which otherwise finds nothing
        // and returns null.
        setContentView(R.layout.absence_detail_dialog);

        layoutAbsenceType = (LinearLayout) findViewById(R.id.absence_type_layout);
        returnDateLayout = (LinearLayout) findViewById(R.id.absence_date_return_layout);
        layoutAbsenceTimeOut = (LinearLayout) findViewById(R.id.absence_time_out_layout);
        layoutAbsenceTimeIn = (LinearLayout) findViewById(R.id.absence_time_in_layout);
        tvAbsenceTypeDesc = (TextView) findViewById(R.id.absence_type_desc);
        tvAbsenceDateSingle = (TextView) findViewById(R.id.absence_date_single);
        tvAbsenceTimeInLabel = (TextView) findViewById(R.id.absence_time_in_label);
        tvAbsenceTimeOutLabel = (TextView) findViewById(R.id.absence_time_out_label);
        tvAbsenceTimeInValue = (TextView) findViewById(R.id.absence_time_in_value);
        tvAbsenceTimeOutValue = (TextView) findViewById(R.id.absence_time_out_value);
        layoutAbsencePast = (RelativeLayout) findViewById(R.id.past_absence_layout);
        tvAbsencePast = (TextView) findViewById(R.id.past_absence_textview);
        layoutComments = (LinearLayout) findViewById(R.id.comments_layout);
        tvCommentsValue = (TextView) findViewById(R.id.comments_value);
        layoutAttachments = (LinearLayout) findViewById(R.id.attachments_layout);
        fileName = (SMRobotoTextViewBold) findViewById(R.id.file_name);
        fileSize = (SMRobotoTextView) findViewById(R.id.file_size);
        thumbnail = (SMFontAwesomeImageView) findViewById(R.id.thumbnail);
        deleteButton = (Button) findViewById(R.id.btn_absence_delete);
        editButton = (Button) findViewById(R.id.btn_absence_edit);
        tvStudentName = (TextView) findViewById(R.id.contact_name);
        circleInitials = (SMColorizedCircle) findViewById(R.id.letter);
        tvSchoolName = (TextView) findViewById(R.id.detail);
        chevron = (SMFontAwesomeTextView) findViewById(R.id.actionIcon);
    }

    /**
     * Header row views; they are assigned in the constructor even though they are declared after
     * it, which field order does not affect.
     */
    private TextView tvStudentName;
    private SMColorizedCircle circleInitials;
    private TextView tvSchoolName;
    private SMFontAwesomeTextView chevron;

    public void setAbsence(Absence abs) {
        this.absence = abs;

        // Hidden first so a reused dialog does not keep the banner; it is shown again below only
        // when the absence can be neither edited nor deleted.
        layoutAbsencePast.setVisibility(View.GONE);

        //Check Absence Status
        boolean isEditable = absence.getStatus().getIsEditable();
        boolean isDeletable = absence.getStatus().getIsDeletable();

        if (isEditable) editButton.setVisibility(View.VISIBLE);
        else editButton.setVisibility(View.GONE);

        if (isDeletable) deleteButton.setVisibility(View.VISIBLE);
        else deleteButton.setVisibility(View.GONE);

        // For example, editable false and deletable true shows only delete and no banner, while
        // both false hides both buttons and shows the read-only message.
        if (!isEditable && !isDeletable) {
            layoutAbsencePast.setVisibility(View.VISIBLE);
            tvAbsencePast.setText(getContext().getResources().getString(R.string.absences_past_cannot_be_modified));
        }

        //Set absence type layout
        layoutAbsenceType.setVisibility(View.VISIBLE);

        //Set comments layout
        layoutComments.setVisibility((getCommentsEnabled()) ? View.VISIBLE : View.GONE);

        //Set attachments layout
        layoutAttachments.setVisibility((getAttachmentsEnabled()) ? View.VISIBLE : View.GONE);

        //Set comments value
        tvCommentsValue.setText(absence.getComment());

        //Set Attachment
        getImageThumbnail();

        // The start-date entry supplies the in and out times shown in the required-fields branch.
        AbsenceDate absDate = absence.getAbsenceDate(Absence.AbsenceDateTypeConstant.startDate);
        // Null when the student's organization lists no absence type whose type string equals this
        // absence's, which selects the fallback branch below.
        FieldsRequiredForNew fieldsRequiredForNew = getFieldsRequiredForNew(absence.getStudent(),
                AttendanceManager.getInstance().getAttendanceSettings(), absence.getAbsenceType());

        //Set Absence Type and Description
        //If FieldsRequiredForNew is available
        if(fieldsRequiredForNew!=null){
            tvAbsenceTypeDesc.setText(absence.getAbsenceDescription());
            tvAbsenceDateSingle.setText(absence.getDateMonthDay());

            //Set abs In Time layout
            if (fieldsRequiredForNew.getInTime().isRequired()) {
                layoutAbsenceTimeIn.setVisibility(View.VISIBLE);
                tvAbsenceTimeInLabel.setText(fieldsRequiredForNew.getInTime().getTitle());
                AbsenceTime absenceTime = AbsenceTime.getAbsenceTime(absDate.getInTime());
                tvAbsenceTimeInValue.setText(absenceTime.getTime(false));
            } else {
                layoutAbsenceTimeIn.setVisibility(View.GONE);
            }

            //Set abs Out Time layout
            if (fieldsRequiredForNew.getOutTime().isRequired()) {
                layoutAbsenceTimeOut.setVisibility(View.VISIBLE);
                tvAbsenceTimeOutLabel.setText(fieldsRequiredForNew.getOutTime().getTitle());
                AbsenceTime absenceTime = AbsenceTime.getAbsenceTime(absDate.getOutTime());
                tvAbsenceTimeOutValue.setText(absenceTime.getTime(false));
            } else {
                layoutAbsenceTimeOut.setVisibility(View.GONE);
            }


        }else{
            layoutAbsenceTimeIn.setVisibility(View.GONE);
            layoutAbsenceTimeOut.setVisibility(View.GONE);

            // The date is still shown in this branch; only the time rows are hidden.
            tvAbsenceDateSingle.setText(absence.getDateMonthDay());

            //Unexplained Absence
            if (absence.getStatus().getIsUnexplained()) {
                tvAbsenceTypeDesc.setText(getContext().getResources().getString(R.string.unexplained_absence));
            } else {
                String type = absence.getAbsenceType().getText();
                String reason = absence.getReason().getText();

                // The reason is matched case-insensitively, and only when the type text is empty.
                // For example, type "" with reason "school explained" shows the type description,
                // while any other pair hides the whole type row.
                if (type.isEmpty() && reason.equalsIgnoreCase("School Explained")) {
                    tvAbsenceTypeDesc.setText(absence.getAbsenceTypeDescription());
                } else {
                    layoutAbsenceType.setVisibility(View.GONE);
                }

            }
        }

        //Set student name
        tvStudentName.setText(absence.getStudent().getFullName());

        //Set student initial circle
        circleInitials.setText(absence.getStudent().getInitials(), absence.getStudent().getPersonId());

        //Set organization name
        tvSchoolName.setText(absence.getStudent().getOrganizationName());

        //Chevron not needed in this view
        chevron.setVisibility(View.GONE);
    }

    /**
     * True only when the organization settings list exists, the entry for the student's customer
     * id has comments enabled, and the comment text is non-empty; any false step hides the
     * comments row.
     */
    private boolean getCommentsEnabled() {
        return AttendanceManager.getInstance().getAttendanceSettings().getOrganizationSettings() != null
                && CollectionUtils.getItem(AttendanceManager.getInstance().getAttendanceSettings().getOrganizationSettings(),
                        OrganizationSettings.findByCustomerId(absence.getStudent().getCustomerId())).getCommentsEnabled()
                && !absence.getComment().isEmpty();
    }

    /**
     * Uses the same lookup as comments but also needs an attachment whose size is not 0, so a
     * zero-size attachment keeps the row hidden.
     */
    private boolean getAttachmentsEnabled() {
        return AttendanceManager.getInstance().getAttendanceSettings().getOrganizationSettings() != null
                && CollectionUtils.getItem(AttendanceManager.getInstance().getAttendanceSettings().getOrganizationSettings(),
                        OrganizationSettings.findByCustomerId(absence.getStudent().getCustomerId())).getAttachmentsEnabled()
                && absence.getAttachment() != null && absence.getAttachment().getSize() != 0;
    }

    /**
     * Fills the thumbnail, the file name and the size (formatted for the locale by
     * Formatter.formatFileSize and wrapped in parentheses) whenever an attachment exists, even if
     * getAttachmentsEnabled hides the row. With no attachment, these views keep whatever they
     * showed before.
     */
    private void getImageThumbnail() {
        if (absence.getAttachment() != null) {
            attachmentHandler = new AttachmentHandler(absence.getAttachment(), getContext());

            //If it is a gif then just set the image to the view else set to small thumbnail
            if (attachmentHandler.getMimeType().endsWith("gif")) {
                thumbnail.setImageView(attachmentHandler.getSecuredUri(), true);
            } else {
                attachmentHandler.setSmallThumbnailToView(thumbnail);
            }

            //Set file name
            fileName.setText(attachmentHandler.getFileName());

            //Set file size
            fileSize.setText("(" + Formatter.formatFileSize(getContext(), attachmentHandler.getFileSize()) + ")");
        }
    }

    /**
     * Replaces any earlier delete listener; the dialog dismisses itself first, then the caller's
     * listener receives the button view.
     */
    public void setOnDeleteListener(final View.OnClickListener clickListener) {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbsenceDetailDialog.this.dismiss();
                clickListener.onClick(v);
            }
        });
    }

    /**
     * Same pattern as delete: dismiss first, then forward the click on the edit button.
     */
    public void setOnEditListener(final View.OnClickListener clickListener) {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbsenceDetailDialog.this.dismiss();
                clickListener.onClick(v);
            }
        });
    }

    /**
     * Tapping the thumbnail dismisses the dialog before the caller opens the attachment.
     */
    public void setOnDisplayAttachmentListener(final View.OnClickListener clickListener) {
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbsenceDetailDialog.this.dismiss();
                clickListener.onClick(v);
            }
        });
    }

    /**
     * Looks up the organization settings for the student's customer id via CollectionUtils.getItem
     * and returns the FieldsRequiredForNew of the first absence type whose type string equals the
     * given one, or null when none matches.
     */
    private FieldsRequiredForNew getFieldsRequiredForNew(Student student, AttendanceSettings attSettings,
                                                         AbsenceType absenceType){
        // The loop variable shadows the absence field, so inside the loop absence means the
        // settings entry, not the dialog's absence.
        for (AbsenceType absence :CollectionUtils.getItem(attSettings.getOrganizationSettings(),
                OrganizationSettings.findByCustomerId(student.getCustomerId())).getAbsenceTypes()){
            if (absence.getType().equals(absenceType.getType())){
                return absence.getFieldsRequiredForNew();
            }
        }
        return null;
    }

}
