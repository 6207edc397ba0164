/*
 * Routes Android data binding requests for this module's layouts to the matching binding class. A
 * caller passes a layout resource id and an inflated root view; INTERNAL_LAYOUT_ID_LOOKUP turns
 * the resource id into a small local number, the switch in getDataBinder picks a case from it, and
 * the view's tag must then match the expected "layout/<name>_0" string before the binding object
 * is built. The reverse direction, from tag string to resource id, goes through
 * InnerLayoutIdLookup. InnerBrLookup turns integer ids back into variable names, and
 * collectDependencies lists the other mappers that handle layouts outside this package. The three
 * tables and the switch must be kept in step.
 */
package com.beltetro.infocenter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.databinding.AddEmailViewLayoutBindingImpl;
import com.beltetro.infocenter.databinding.AddPhoneViewLayoutBindingImpl;
import com.beltetro.infocenter.databinding.AllCaughtUpBindingImpl;
import com.beltetro.infocenter.databinding.AudioFragmentBindingImpl;
import com.beltetro.infocenter.databinding.CommentItemBindingImpl;
import com.beltetro.infocenter.databinding.ContactDetailsBindingImpl;
import com.beltetro.infocenter.databinding.ConversationDetailBindingImpl;
import com.beltetro.infocenter.databinding.ConversationGroupListItemBindingImpl;
import com.beltetro.infocenter.databinding.ConversationItemBindingImpl;
import com.beltetro.infocenter.databinding.DistrictSelectionBindingImpl;
import com.beltetro.infocenter.databinding.EmailFragmentBindingImpl;
import com.beltetro.infocenter.databinding.EmailPreferenceHeaderBindingImpl;
import com.beltetro.infocenter.databinding.EmailPreferenceItemBindingImpl;
import com.beltetro.infocenter.databinding.GroupDetailBindingImpl;
import com.beltetro.infocenter.databinding.GroupMembersItemBindingImpl;
import com.beltetro.infocenter.databinding.GroupMembersListLayoutBindingImpl;
import com.beltetro.infocenter.databinding.GroupsItemBindingImpl;
import com.beltetro.infocenter.databinding.GroupsSetupwizardBindingImpl;
import com.beltetro.infocenter.databinding.JobDetailBindingImpl;
import com.beltetro.infocenter.databinding.JobHeaderBindingImpl;
import com.beltetro.infocenter.databinding.JobListItemBindingImpl;
import com.beltetro.infocenter.databinding.JobsBindingImpl;
import com.beltetro.infocenter.databinding.MessagePreferenceBindingImpl;
import com.beltetro.infocenter.databinding.MessageSectionHeaderBindingImpl;
import com.beltetro.infocenter.databinding.NocontactsViewLayoutBindingImpl;
import com.beltetro.infocenter.databinding.PhonePreferenceItemBindingImpl;
import com.beltetro.infocenter.databinding.PinEntryViewLayoutBindingImpl;
import com.beltetro.infocenter.databinding.PinSettingsButtonFooterBindingImpl;
import com.beltetro.infocenter.databinding.PinSettingsStudentListBindingImpl;
import com.beltetro.infocenter.databinding.ProfilePageBindingImpl;
import com.beltetro.infocenter.databinding.RecipientItemBindingImpl;
import com.beltetro.infocenter.databinding.RecipientItemNoSelectionBindingImpl;
import com.beltetro.infocenter.databinding.RecipientItemSelectionBindingImpl;
import com.beltetro.infocenter.databinding.RecipientSelectionBindingImpl;
import com.beltetro.infocenter.databinding.SmsFragmentBindingImpl;
import com.beltetro.infocenter.databinding.SmsPreferenceItemBindingImpl;
import com.beltetro.infocenter.databinding.StudentItemBindingImpl;
import com.beltetro.infocenter.databinding.TabLayoutBindingImpl;
import com.beltetro.infocenter.databinding.VerificationCodeViewLayoutBindingImpl;
import com.beltetro.infocenter.databinding.WizardStudentItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class holds no instance state; every table is static and filled once by static initializers,
 * so separate instances answer every lookup the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout numbers run from 1 to 40 with no gaps. None is 0, because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder treats 0 as "not one of this module's layouts".
   * A new layout needs its own unused positive number here.
   */
  private static final int LAYOUT_ADDEMAILVIEWLAYOUT = 1;

  private static final int LAYOUT_ADDPHONEVIEWLAYOUT = 2;

  private static final int LAYOUT_ALLCAUGHTUP = 3;

  private static final int LAYOUT_AUDIOFRAGMENT = 4;

  private static final int LAYOUT_COMMENTITEM = 5;

  private static final int LAYOUT_CONTACTDETAILS = 6;

  private static final int LAYOUT_CONVERSATIONDETAIL = 7;

  private static final int LAYOUT_CONVERSATIONGROUPLISTITEM = 8;

  private static final int LAYOUT_CONVERSATIONITEM = 9;

  private static final int LAYOUT_DISTRICTSELECTION = 10;

  private static final int LAYOUT_EMAILFRAGMENT = 11;

  private static final int LAYOUT_EMAILPREFERENCEHEADER = 12;

  private static final int LAYOUT_EMAILPREFERENCEITEM = 13;

  private static final int LAYOUT_GROUPDETAIL = 14;

  private static final int LAYOUT_GROUPMEMBERSITEM = 15;

  private static final int LAYOUT_GROUPMEMBERSLISTLAYOUT = 16;

  private static final int LAYOUT_GROUPSITEM = 17;

  private static final int LAYOUT_GROUPSSETUPWIZARD = 18;

  private static final int LAYOUT_JOBDETAIL = 19;

  private static final int LAYOUT_JOBHEADER = 20;

  private static final int LAYOUT_JOBLISTITEM = 21;

  private static final int LAYOUT_JOBS = 22;

  private static final int LAYOUT_MESSAGEPREFERENCE = 23;

  private static final int LAYOUT_MESSAGESECTIONHEADER = 24;

  private static final int LAYOUT_NOCONTACTSVIEWLAYOUT = 25;

  private static final int LAYOUT_PHONEPREFERENCEITEM = 26;

  private static final int LAYOUT_PINENTRYVIEWLAYOUT = 27;

  private static final int LAYOUT_PINSETTINGSBUTTONFOOTER = 28;

  private static final int LAYOUT_PINSETTINGSSTUDENTLIST = 29;

  private static final int LAYOUT_PROFILEPAGE = 30;

  private static final int LAYOUT_RECIPIENTITEM = 31;

  private static final int LAYOUT_RECIPIENTITEMNOSELECTION = 32;

  private static final int LAYOUT_RECIPIENTITEMSELECTION = 33;

  private static final int LAYOUT_RECIPIENTSELECTION = 34;

  private static final int LAYOUT_SMSFRAGMENT = 35;

  private static final int LAYOUT_SMSPREFERENCEITEM = 36;

  private static final int LAYOUT_STUDENTITEM = 37;

  private static final int LAYOUT_TABLAYOUT = 38;

  private static final int LAYOUT_VERIFICATIONCODEVIEWLAYOUT = 39;

  /**
   * This is the highest local number, which matches the 40 entries placed in
   * INTERNAL_LAYOUT_ID_LOOKUP and the initial capacities of 40 used for both layout tables.
   */
  private static final int LAYOUT_WIZARDSTUDENTITEM = 40;

  /**
   * Maps Android layout resource ids, which are large and not contiguous, to the compact local
   * numbers above so the switch can use small constant cases. The initial capacity of 40 matches
   * the entry count, so the array does not need to grow while the static block fills it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(40);

  static {
    // Each put pairs one R.layout id with its local number. A layout that is missing here is never
    // reached by the switch, even if it has a case, because the lookup returns 0 for it and
    // getDataBinder then returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_email_view_layout, LAYOUT_ADDEMAILVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_phone_view_layout, LAYOUT_ADDPHONEVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.all_caught_up, LAYOUT_ALLCAUGHTUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_fragment, LAYOUT_AUDIOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_item, LAYOUT_COMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_details, LAYOUT_CONTACTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_detail, LAYOUT_CONVERSATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_group_list_item, LAYOUT_CONVERSATIONGROUPLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.conversation_item, LAYOUT_CONVERSATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.district_selection, LAYOUT_DISTRICTSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.email_fragment, LAYOUT_EMAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.email_preference_header, LAYOUT_EMAILPREFERENCEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.email_preference_item, LAYOUT_EMAILPREFERENCEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_detail, LAYOUT_GROUPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_members_item, LAYOUT_GROUPMEMBERSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_members_list_layout, LAYOUT_GROUPMEMBERSLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.groups_item, LAYOUT_GROUPSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.groups_setupwizard, LAYOUT_GROUPSSETUPWIZARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.job_detail, LAYOUT_JOBDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.job_header, LAYOUT_JOBHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.job_list_item, LAYOUT_JOBLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jobs, LAYOUT_JOBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_preference, LAYOUT_MESSAGEPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_section_header, LAYOUT_MESSAGESECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nocontacts_view_layout, LAYOUT_NOCONTACTSVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_preference_item, LAYOUT_PHONEPREFERENCEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pin_entry_view_layout, LAYOUT_PINENTRYVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pin_settings_button_footer, LAYOUT_PINSETTINGSBUTTONFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pin_settings_student_list, LAYOUT_PINSETTINGSSTUDENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_page, LAYOUT_PROFILEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recipient_item, LAYOUT_RECIPIENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recipient_item_no_selection, LAYOUT_RECIPIENTITEMNOSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recipient_item_selection, LAYOUT_RECIPIENTITEMSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recipient_selection, LAYOUT_RECIPIENTSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sms_fragment, LAYOUT_SMSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sms_preference_item, LAYOUT_SMSPREFERENCEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.student_item, LAYOUT_STUDENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_layout, LAYOUT_TABLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.verification_code_view_layout, LAYOUT_VERIFICATIONCODEVIEWLAYOUT);
    // This is the last of the 40 entries; the static block runs once when the class is
    // initialized, before any getDataBinder call can read the array.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wizard_student_item, LAYOUT_WIZARDSTUDENTITEM);
  }

  /**
   * Builds a binding for a single root view in three steps: resolve the local number, check that
   * the view carries a tag, then compare that tag with the one exact string allowed for the
   * layout. For example, R.layout.jobs resolves to 22, and a tag of "layout/jobs_0" yields a
   * JobsBindingImpl. A tag of "layout/jobs_1" fails the comparison and throws an
   * IllegalArgumentException. A resource id not in the table returns null without the view being
   * touched.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id absent from the table, get returns the SparseIntArray default of 0 rather than
    // throwing, so the positive check on the next line is the only membership test.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Any local number greater than 0 is one of the 40 constants. Ids belonging to other modules
    // therefore skip straight to the null return at the end of the method.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of this module's layouts, so
      // views from unrelated layouts never have their tags inspected.
      final Object tag = view.getTag();
      // A null tag on a layout this mapper recognizes is treated as a hard error, with a
      // RuntimeException, rather than as a non-match. This is stricter than the unknown-layout
      // path, which simply returns null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case makes the same check: the tag must equal the one string listed for that layout,
      // and no other tag variant is accepted. Because every case either returns or throws, none
      // falls through to the next, and the final return null is reached only for unknown layouts.
      switch(localizedLayoutId) {
        case  LAYOUT_ADDEMAILVIEWLAYOUT: {
          // The literal is written first so equals is called on a constant string. A non-string
          // tag, such as an Integer, then compares as false and leads to the exception below
          // instead of a ClassCastException. These strings must match the keys stored in
          // InnerLayoutIdLookup for the same layout.
          if ("layout/add_email_view_layout_0".equals(tag)) {
            return new AddEmailViewLayoutBindingImpl(component, view);
          }
          // The message includes the tag that was actually received, so a mismatch between the
          // layout id passed in and the view's real tag shows up directly in the exception text.
          throw new IllegalArgumentException("The tag for add_email_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDPHONEVIEWLAYOUT: {
          if ("layout/add_phone_view_layout_0".equals(tag)) {
            return new AddPhoneViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_phone_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ALLCAUGHTUP: {
          if ("layout/all_caught_up_0".equals(tag)) {
            return new AllCaughtUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for all_caught_up is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOFRAGMENT: {
          if ("layout/audio_fragment_0".equals(tag)) {
            return new AudioFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENTITEM: {
          if ("layout/comment_item_0".equals(tag)) {
            return new CommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTDETAILS: {
          if ("layout/contact_details_0".equals(tag)) {
            return new ContactDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for contact_details is invalid. Received: " + tag);
        }
        case  LAYOUT_CONVERSATIONDETAIL: {
          if ("layout/conversation_detail_0".equals(tag)) {
            return new ConversationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conversation_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CONVERSATIONGROUPLISTITEM: {
          if ("layout/conversation_group_list_item_0".equals(tag)) {
            return new ConversationGroupListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conversation_group_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONVERSATIONITEM: {
          if ("layout/conversation_item_0".equals(tag)) {
            return new ConversationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conversation_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DISTRICTSELECTION: {
          if ("layout/district_selection_0".equals(tag)) {
            return new DistrictSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for district_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_EMAILFRAGMENT: {
          if ("layout/email_fragment_0".equals(tag)) {
            return new EmailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for email_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EMAILPREFERENCEHEADER: {
          if ("layout/email_preference_header_0".equals(tag)) {
            return new EmailPreferenceHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for email_preference_header is invalid. Received: " + tag);
        }
        case  LAYOUT_EMAILPREFERENCEITEM: {
          if ("layout/email_preference_item_0".equals(tag)) {
            return new EmailPreferenceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for email_preference_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPDETAIL: {
          if ("layout/group_detail_0".equals(tag)) {
            return new GroupDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPMEMBERSITEM: {
          if ("layout/group_members_item_0".equals(tag)) {
            return new GroupMembersItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_members_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPMEMBERSLISTLAYOUT: {
          if ("layout/group_members_list_layout_0".equals(tag)) {
            return new GroupMembersListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_members_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPSITEM: {
          if ("layout/groups_item_0".equals(tag)) {
            return new GroupsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for groups_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPSSETUPWIZARD: {
          if ("layout/groups_setupwizard_0".equals(tag)) {
            return new GroupsSetupwizardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for groups_setupwizard is invalid. Received: " + tag);
        }
        case  LAYOUT_JOBDETAIL: {
          if ("layout/job_detail_0".equals(tag)) {
            return new JobDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for job_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_JOBHEADER: {
          if ("layout/job_header_0".equals(tag)) {
            return new JobHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for job_header is invalid. Received: " + tag);
        }
        case  LAYOUT_JOBLISTITEM: {
          if ("layout/job_list_item_0".equals(tag)) {
            return new JobListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for job_list_item is invalid. Received: " + tag);
        }
        // Local number 22 is the worked case: its tag string "layout/jobs_0" is also the
        // InnerLayoutIdLookup key that maps back to R.layout.jobs, so getLayoutId and this case
        // agree in both directions.
        case  LAYOUT_JOBS: {
          if ("layout/jobs_0".equals(tag)) {
            return new JobsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jobs is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGEPREFERENCE: {
          if ("layout/message_preference_0".equals(tag)) {
            return new MessagePreferenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_preference is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGESECTIONHEADER: {
          if ("layout/message_section_header_0".equals(tag)) {
            return new MessageSectionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_section_header is invalid. Received: " + tag);
        }
        case  LAYOUT_NOCONTACTSVIEWLAYOUT: {
          if ("layout/nocontacts_view_layout_0".equals(tag)) {
            return new NocontactsViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nocontacts_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PHONEPREFERENCEITEM: {
          if ("layout/phone_preference_item_0".equals(tag)) {
            return new PhonePreferenceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_preference_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PINENTRYVIEWLAYOUT: {
          if ("layout/pin_entry_view_layout_0".equals(tag)) {
            return new PinEntryViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pin_entry_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PINSETTINGSBUTTONFOOTER: {
          if ("layout/pin_settings_button_footer_0".equals(tag)) {
            return new PinSettingsButtonFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pin_settings_button_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_PINSETTINGSSTUDENTLIST: {
          if ("layout/pin_settings_student_list_0".equals(tag)) {
            return new PinSettingsStudentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pin_settings_student_list is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEPAGE: {
          if ("layout/profile_page_0".equals(tag)) {
            return new ProfilePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_page is invalid. Received: " + tag);
        }
        case  LAYOUT_RECIPIENTITEM: {
          if ("layout/recipient_item_0".equals(tag)) {
            return new RecipientItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recipient_item is invalid. Received: " + tag);
        }
        // The three recipient_item variants, 31, 32 and 33, are separate layouts with separate
        // binding classes, and each accepts only its own tag. Passing the id of one variant with a
        // view inflated from another therefore throws, even though the names share a prefix.
        case  LAYOUT_RECIPIENTITEMNOSELECTION: {
          if ("layout/recipient_item_no_selection_0".equals(tag)) {
            return new RecipientItemNoSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recipient_item_no_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_RECIPIENTITEMSELECTION: {
          if ("layout/recipient_item_selection_0".equals(tag)) {
            return new RecipientItemSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recipient_item_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_RECIPIENTSELECTION: {
          if ("layout/recipient_selection_0".equals(tag)) {
            return new RecipientSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recipient_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_SMSFRAGMENT: {
          if ("layout/sms_fragment_0".equals(tag)) {
            return new SmsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sms_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SMSPREFERENCEITEM: {
          if ("layout/sms_preference_item_0".equals(tag)) {
            return new SmsPreferenceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sms_preference_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDENTITEM: {
          if ("layout/student_item_0".equals(tag)) {
            return new StudentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for student_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TABLAYOUT: {
          if ("layout/tab_layout_0".equals(tag)) {
            return new TabLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tab_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VERIFICATIONCODEVIEWLAYOUT: {
          if ("layout/verification_code_view_layout_0".equals(tag)) {
            return new VerificationCodeViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for verification_code_view_layout is invalid. Received: " + tag);
        }
        // This is the last case, local number 40; a layout added later needs a new constant, a
        // lookup entry, a case here and an InnerLayoutIdLookup key, or one of the directions will
        // miss it.
        case  LAYOUT_WIZARDSTUDENTITEM: {
          if ("layout/wizard_student_item_0".equals(tag)) {
            return new WizardStudentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wizard_student_item is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the local number is 0, meaning the resource id is not one of the
    // 40 layouts. A null result lets the caller try another mapper, such as those returned by
    // collectDependencies.
    return null;
  }

  /**
   * The overload for a layout whose root is made of several views. It checks the input and the
   * first view's tag, but no path in it constructs a binding object, so every call that does not
   * throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or zero-length array returns null before the table lookup, so views[0] below is read
    // only when at least one element exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same resource-id-to-local-number lookup as the single-view overload, with 0
    // again meaning the layout is not one of this module's layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; tags on later elements of the array are not read
      // here. A null element at index 0 would fail on this call.
      final Object tag = views[0].getTag();
      // This mirrors the single-view overload: a recognized layout whose first view has no tag
      // throws a RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Both a recognized layout with a non-null tag and an unrecognized layout end here, so the
    // caller cannot tell the two apart from the result.
    return null;
  }

  /**
   * Turns a view tag back into the layout resource id, for example "layout/jobs_0" becomes
   * R.layout.jobs. Both a null tag and a tag not in the table yield 0, so callers must treat 0 as
   * "unknown" and not as a real resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes before the map lookup, so a null tag never reaches the map.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys is what first initializes that nested class and fills its
    // map. Until getLayoutId is called, the 40 strings are not loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer; the ternary turns it into 0 instead of letting unboxing
    // throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for an integer id in InnerBrLookup; for example 86 gives "viewModel" and 0
   * gives "_all". Ids outside 0 to 86 return null, because SparseArray.get yields null for an
   * absent key, so callers must handle a null name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the layout map, the first call here triggers InnerBrLookup's class initialization
    // and fills its 87 entries.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers consulted for layouts and ids this one does not cover, which is why
   * getDataBinder returns null for unknown ids instead of throwing. Each call builds a new list
   * holding new mapper instances; nothing is cached between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 4 matches the exact number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // The first entry comes from the androidx data binding library itself; the other three belong
    // to other com.beltetro packages, and each is a separate class with the same simple name as
    // this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.beltetro.infocenterservices.DataBinderMapperImpl());
    result.add(new com.beltetro.smcommon.DataBinderMapperImpl());
    result.add(new com.beltetro.timservices.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table as a nested class, so the strings are loaded only when
   * convertBrIdToString first reads sKeys rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * There are 87 entries with keys 0 through 86, contiguous and in alphabetical order of name
     * after "_all". The integer ids used by the bindings must agree with these keys, or
     * convertBrIdToString will report the wrong name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(87);

    static {
      // Id 0 is reserved for "_all", so every named variable starts at 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "absenceCount");
      sKeys.put(2, "absenceCountVisible");
      sKeys.put(3, "addEmailViewModel");
      sKeys.put(4, "aspGroup");
      sKeys.put(5, "attendanceVisible");
      sKeys.put(6, "busRoutesLayoutIcon");
      sKeys.put(7, "busRoutesList");
      sKeys.put(8, "busRoutesListVisible");
      sKeys.put(9, "busRoutesVisible");
      sKeys.put(10, "classEnrollment");
      sKeys.put(11, "classEnrollmentLayoutIcon");
      sKeys.put(12, "classEnrollmentListVisible");
      sKeys.put(13, "classEnrollmentVisible");
      sKeys.put(14, "code");
      sKeys.put(15, "codeTextWatcher");
      sKeys.put(16, "comment");
      sKeys.put(17, "consentGiven");
      sKeys.put(18, "contactCount");
      sKeys.put(19, "contactId");
      sKeys.put(20, "contactInitials");
      sKeys.put(21, "contactName");
      sKeys.put(22, "contactSchool");
      sKeys.put(23, "conversation");
      sKeys.put(24, "dateString");
      sKeys.put(25, "district");
      sKeys.put(26, "districtId");
      sKeys.put(27, "duration");
      sKeys.put(28, "email");
      sKeys.put(29, "emailVisible");
      sKeys.put(30, "flatDataModelHasSAPin");
      sKeys.put(31, "grade");
      sKeys.put(32, "gradeVisible");
      sKeys.put(33, "group");
      sKeys.put(34, "groupList");
      sKeys.put(35, "groupListEmpty");
      sKeys.put(36, "groupName");
      sKeys.put(37, "guardianCategory");
      sKeys.put(38, "guardianCategoryVisible");
      sKeys.put(39, "guardianCount");
      sKeys.put(40, "guardianModelHasSAPin");
      sKeys.put(41, "hasGuardianDataModel");
      sKeys.put(42, "hasSafeArrivalPin");
      sKeys.put(43, "heading");
      sKeys.put(44, "infoDetail");
      sKeys.put(45, "infoName");
      sKeys.put(46, "isValid");
      sKeys.put(47, "job");
      sKeys.put(48, "jobType");
      sKeys.put(49, "lunchBalance");
      sKeys.put(50, "lunchBalanceVisible");
      sKeys.put(51, "maskedPhone");
      sKeys.put(52, "mediaClient");
      sKeys.put(53, "member");
      sKeys.put(54, "membership");
      sKeys.put(55, "messagePreferences");
      sKeys.put(56, "notiType");
      sKeys.put(57, "notificationPreference");
      sKeys.put(58, "notificationType");
      sKeys.put(59, "parentsRecipientListEmpty");
      sKeys.put(60, "participant");
      sKeys.put(61, "participantSet");
      sKeys.put(62, "phone");
      sKeys.put(63, "phoneVisible");
      sKeys.put(64, "pinSettingsViewModel");
      sKeys.put(65, "pinTextWatcher");
      sKeys.put(66, "playing");
      sKeys.put(67, "profile");
      sKeys.put(68, "recipient");
      sKeys.put(69, "recipientListEmpty");
      sKeys.put(70, "senderName");
      sKeys.put(71, "singleContact");
      sKeys.put(72, "singleGuardian");
      sKeys.put(73, "sms");
      sKeys.put(74, "smsVisible");
      sKeys.put(75, "socialTime");
      sKeys.put(76, "status");
      sKeys.put(77, "student");
      sKeys.put(78, "studentList");
      sKeys.put(79, "studentListEmpty");
      sKeys.put(80, "studentPin");
      sKeys.put(81, "studentRecipients");
      sKeys.put(82, "studentsRecipientListEmpty");
      sKeys.put(83, "tardyCount");
      sKeys.put(84, "tardyCountVisible");
      sKeys.put(85, "title");
      // This is the last entry, id 86, giving 87 in total with id 0, which matches the initial
      // capacity.
      sKeys.put(86, "viewModel");
    }
  }

  /**
   * Holds the tag-to-resource-id map as a nested class, so its 40 entries are built only on the
   * first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are full tag strings, including the "layout/" prefix and the "_0" suffix. Values are
     * the same R.layout ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP, which makes this map the
     * inverse of the tag check in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(40);

    static {
      // Each key must match, character for character, the literal compared in the matching
      // getDataBinder case. A typo in either place would let one direction work while the other
      // returns 0 or throws.
      sKeys.put("layout/add_email_view_layout_0", com.beltetro.infocenter.R.layout.add_email_view_layout);
      sKeys.put("layout/add_phone_view_layout_0", com.beltetro.infocenter.R.layout.add_phone_view_layout);
      sKeys.put("layout/all_caught_up_0", com.beltetro.infocenter.R.layout.all_caught_up);
      sKeys.put("layout/audio_fragment_0", com.beltetro.infocenter.R.layout.audio_fragment);
      sKeys.put("layout/comment_item_0", com.beltetro.infocenter.R.layout.comment_item);
      sKeys.put("layout/contact_details_0", com.beltetro.infocenter.R.layout.contact_details);
      sKeys.put("layout/conversation_detail_0", com.beltetro.infocenter.R.layout.conversation_detail);
      sKeys.put("layout/conversation_group_list_item_0", com.beltetro.infocenter.R.layout.conversation_group_list_item);
      sKeys.put("layout/conversation_item_0", com.beltetro.infocenter.R.layout.conversation_item);
      sKeys.put("layout/district_selection_0", com.beltetro.infocenter.R.layout.district_selection);
      sKeys.put("layout/email_fragment_0", com.beltetro.infocenter.R.layout.email_fragment);
      sKeys.put("layout/email_preference_header_0", com.beltetro.infocenter.R.layout.email_preference_header);
      sKeys.put("layout/email_preference_item_0", com.beltetro.infocenter.R.layout.email_preference_item);
      sKeys.put("layout/group_detail_0", com.beltetro.infocenter.R.layout.group_detail);
      sKeys.put("layout/group_members_item_0", com.beltetro.infocenter.R.layout.group_members_item);
      sKeys.put("layout/group_members_list_layout_0", com.beltetro.infocenter.R.layout.group_members_list_layout);
      sKeys.put("layout/groups_item_0", com.beltetro.infocenter.R.layout.groups_item);
      sKeys.put("layout/groups_setupwizard_0", com.beltetro.infocenter.R.layout.groups_setupwizard);
      sKeys.put("layout/job_detail_0", com.beltetro.infocenter.R.layout.job_detail);
      sKeys.put("layout/job_header_0", com.beltetro.infocenter.R.layout.job_header);
      sKeys.put("layout/job_list_item_0", com.beltetro.infocenter.R.layout.job_list_item);
      sKeys.put("layout/jobs_0", com.beltetro.infocenter.R.layout.jobs);
      sKeys.put("layout/message_preference_0", com.beltetro.infocenter.R.layout.message_preference);
      sKeys.put("layout/message_section_header_0", com.beltetro.infocenter.R.layout.message_section_header);
      sKeys.put("layout/nocontacts_view_layout_0", com.beltetro.infocenter.R.layout.nocontacts_view_layout);
      sKeys.put("layout/phone_preference_item_0", com.beltetro.infocenter.R.layout.phone_preference_item);
      sKeys.put("layout/pin_entry_view_layout_0", com.beltetro.infocenter.R.layout.pin_entry_view_layout);
      sKeys.put("layout/pin_settings_button_footer_0", com.beltetro.infocenter.R.layout.pin_settings_button_footer);
      sKeys.put("layout/pin_settings_student_list_0", com.beltetro.infocenter.R.layout.pin_settings_student_list);
      sKeys.put("layout/profile_page_0", com.beltetro.infocenter.R.layout.profile_page);
      sKeys.put("layout/recipient_item_0", com.beltetro.infocenter.R.layout.recipient_item);
      sKeys.put("layout/recipient_item_no_selection_0", com.beltetro.infocenter.R.layout.recipient_item_no_selection);
      sKeys.put("layout/recipient_item_selection_0", com.beltetro.infocenter.R.layout.recipient_item_selection);
      sKeys.put("layout/recipient_selection_0", com.beltetro.infocenter.R.layout.recipient_selection);
      sKeys.put("layout/sms_fragment_0", com.beltetro.infocenter.R.layout.sms_fragment);
      sKeys.put("layout/sms_preference_item_0", com.beltetro.infocenter.R.layout.sms_preference_item);
      sKeys.put("layout/student_item_0", com.beltetro.infocenter.R.layout.student_item);
      sKeys.put("layout/tab_layout_0", com.beltetro.infocenter.R.layout.tab_layout);
      sKeys.put("layout/verification_code_view_layout_0", com.beltetro.infocenter.R.layout.verification_code_view_layout);
      // This is the last of the 40 keys. Like the other entries in this table it uses the fully
      // qualified R class, which resolves to the same layout ids as the unqualified R.layout
      // references in the outer class.
      sKeys.put("layout/wizard_student_item_0", com.beltetro.infocenter.R.layout.wizard_student_item);
    }
  }
}
