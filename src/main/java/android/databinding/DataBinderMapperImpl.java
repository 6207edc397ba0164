/*
 * Maps layout resource ids and root-view tags to binding classes, as an implementation of the
 * data-binding library's abstract DataBinderMapper. getDataBinder takes a layout id and an
 * inflated root view, checks the view's tag against the one tag string that layout accepts, and
 * builds the matching binding. getLayoutId runs the reverse lookup, from tag string to layout id.
 * convertBrIdToString turns a numeric property id into its name using the InnerBrLookup table.
 * Both switches cover the same 40 layouts with the same "layout/<name>_0" strings, so for any tag
 * getDataBinder accepts, getLayoutId returns the id of the case that accepts it.
 */
package android.databinding;

import android.view.View;

import com.beltetro.infocenter.databinding.AddEmailViewLayoutBinding;
import com.beltetro.infocenter.databinding.AddPhoneViewLayoutBinding;
import com.beltetro.infocenter.databinding.AllCaughtUpBinding;
import com.beltetro.infocenter.databinding.AudioFragmentBinding;
import com.beltetro.infocenter.databinding.CommentItemBinding;
import com.beltetro.infocenter.databinding.ContactDetailsBinding;
import com.beltetro.infocenter.databinding.ConversationDetailBinding;
import com.beltetro.infocenter.databinding.ConversationGroupListItemBinding;
import com.beltetro.infocenter.databinding.ConversationItemBinding;
import com.beltetro.infocenter.databinding.DistrictSelectionBinding;
import com.beltetro.infocenter.databinding.EmailFragmentBinding;
import com.beltetro.infocenter.databinding.EmailPreferenceHeaderBinding;
import com.beltetro.infocenter.databinding.EmailPreferenceItemBinding;
import com.beltetro.infocenter.databinding.GroupDetailBinding;
import com.beltetro.infocenter.databinding.GroupMembersItemBinding;
import com.beltetro.infocenter.databinding.GroupMembersListLayoutBinding;
import com.beltetro.infocenter.databinding.GroupsItemBinding;
import com.beltetro.infocenter.databinding.GroupsSetupwizardBinding;
import com.beltetro.infocenter.databinding.JobDetailBinding;
import com.beltetro.infocenter.databinding.JobHeaderBinding;
import com.beltetro.infocenter.databinding.JobListItemBinding;
import com.beltetro.infocenter.databinding.JobsBinding;
import com.beltetro.infocenter.databinding.MessagePreferenceBinding;
import com.beltetro.infocenter.databinding.MessageSectionHeaderBinding;
import com.beltetro.infocenter.databinding.NocontactsViewLayoutBinding;
import com.beltetro.infocenter.databinding.PhonePreferenceItemBinding;
import com.beltetro.infocenter.databinding.PinEntryViewLayoutBinding;
import com.beltetro.infocenter.databinding.PinSettingsButtonFooterBinding;
import com.beltetro.infocenter.databinding.PinSettingsStudentListBinding;
import com.beltetro.infocenter.databinding.ProfilePageBinding;
import com.beltetro.infocenter.databinding.RecipientItemBinding;
import com.beltetro.infocenter.databinding.RecipientItemNoSelectionBinding;
import com.beltetro.infocenter.databinding.RecipientItemSelectionBinding;
import com.beltetro.infocenter.databinding.RecipientSelectionBinding;
import com.beltetro.infocenter.databinding.SmsFragmentBinding;
import com.beltetro.infocenter.databinding.SmsPreferenceItemBinding;
import com.beltetro.infocenter.databinding.StudentItemBinding;
import com.beltetro.infocenter.databinding.TabLayoutBinding;
import com.beltetro.infocenter.databinding.VerificationCodeViewLayoutBinding;
import com.beltetro.infocenter.databinding.WizardStudentItemBinding;
import com.beltetro.recipient.R;

/**
 * Keeps no instance state: each method works only from its arguments, the R.layout constants and
 * the static key array, so one instance can answer any number of calls in any order.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Takes no arguments and stores nothing, because no method reads an instance field.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Picks a case by layoutId, then checks the root view's tag before building a binding from
   * bindingComponent and view. Each listed id has three outcomes: a null tag throws
   * RuntimeException, the exact string "layout/<name>_0" returns a new binding, and any other tag
   * throws IllegalArgumentException naming the tag received. An id outside the 40 cases falls
   * through to return null, so a caller can tell an unknown layout from a bad tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Case labels must be compile-time constants and Java rejects duplicate labels, so each
    // R.layout value reaches exactly one block. Each block is braced so it can declare its own
    // final tag local.
    switch(layoutId) {
      case  R.layout.add_email_view_layout: {
        // The tag is read once per call and typed as Object, because a view's tag can hold any
        // object; the comparison below therefore puts the String literal first.
        final Object tag = view.getTag();
        // A missing tag fails before any comparison, with a plain RuntimeException rather than the
        // IllegalArgumentException used for a wrong tag.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // A literal-first equals never throws, whatever the tag's type. A non-String tag object is
        // never equal to the String, even if its toString() prints layout/add_email_view_layout_0,
        // so it goes to the exception below.
        if("layout/add_email_view_layout_0".equals(tag)) {
          // The binding receives the tagged root view itself. The suffix _0 is the only variant of
          // the tag that this case accepts.
          return new AddEmailViewLayoutBinding(bindingComponent, view);
        }
        // String concatenation calls the tag's toString(). For example, a view tagged
        // "layout/jobs_0" gives the message: The tag for add_email_view_layout is invalid.
        // Received: layout/jobs_0.
        throw new IllegalArgumentException("The tag for add_email_view_layout is invalid. Received: " + tag);
      }
      // The same three-way check as the case above, keyed to add_phone_view_layout. A view tagged
      // layout/add_email_view_layout_0 but passed with this id is rejected, because the two names
      // differ.
      case  R.layout.add_phone_view_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/add_phone_view_layout_0".equals(tag)) {
          return new AddPhoneViewLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for add_phone_view_layout is invalid. Received: " + tag);
      }
      // all_caught_up accepts only layout/all_caught_up_0. An untagged view passed with this id
      // throws RuntimeException before a binding is built.
      case  R.layout.all_caught_up: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/all_caught_up_0".equals(tag)) {
          return new AllCaughtUpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for all_caught_up is invalid. Received: " + tag);
      }
      // audio_fragment follows the same pattern. A tag of "layout/audio_fragment_1" fails the
      // exact comparison and throws IllegalArgumentException, so only the _0 variant is bound.
      case  R.layout.audio_fragment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/audio_fragment_0".equals(tag)) {
          return new AudioFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for audio_fragment is invalid. Received: " + tag);
      }
      // Trace: R.layout.comment_item with a view tagged layout/comment_item_0 passes both checks
      // and returns a new CommentItemBinding. The same view passed with R.layout.conversation_item
      // reaches that case instead and throws.
      case  R.layout.comment_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/comment_item_0".equals(tag)) {
          return new CommentItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for comment_item is invalid. Received: " + tag);
      }
      // contact_details accepts a single tag. Unlike the unknown-id path, a wrong tag here never
      // returns null.
      case  R.layout.contact_details: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/contact_details_0".equals(tag)) {
          return new ContactDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for contact_details is invalid. Received: " + tag);
      }
      // conversation_detail is checked on its own. A view tagged for conversation_item does not
      // satisfy it, because the comparison is exact equality, not a prefix test.
      case  R.layout.conversation_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/conversation_detail_0".equals(tag)) {
          return new ConversationDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for conversation_detail is invalid. Received: " + tag);
      }
      // conversation_group_list_item and conversation_item are separate cases with separate tags.
      // The tag layout/conversation_item_0 does not pass here even though the names share a
      // prefix.
      case  R.layout.conversation_group_list_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/conversation_group_list_item_0".equals(tag)) {
          return new ConversationGroupListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for conversation_group_list_item is invalid. Received: " + tag);
      }
      case  R.layout.conversation_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/conversation_item_0".equals(tag)) {
          return new ConversationItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for conversation_item is invalid. Received: " + tag);
      }
      // district_selection follows the same null check, then exact match, then
      // IllegalArgumentException, and nothing else.
      case  R.layout.district_selection: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/district_selection_0".equals(tag)) {
          return new DistrictSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for district_selection is invalid. Received: " + tag);
      }
      // email_fragment, email_preference_header and email_preference_item each require their own
      // tag. Passing one of these ids with a view tagged for another of them throws instead of
      // building a binding of the wrong class.
      case  R.layout.email_fragment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/email_fragment_0".equals(tag)) {
          return new EmailFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for email_fragment is invalid. Received: " + tag);
      }
      case  R.layout.email_preference_header: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/email_preference_header_0".equals(tag)) {
          return new EmailPreferenceHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for email_preference_header is invalid. Received: " + tag);
      }
      case  R.layout.email_preference_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/email_preference_item_0".equals(tag)) {
          return new EmailPreferenceItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for email_preference_item is invalid. Received: " + tag);
      }
      // group_detail is separate from groups_item and from the two group_members layouts below;
      // each accepts only the tag built from its own name.
      case  R.layout.group_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/group_detail_0".equals(tag)) {
          return new GroupDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for group_detail is invalid. Received: " + tag);
      }
      case  R.layout.group_members_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/group_members_item_0".equals(tag)) {
          return new GroupMembersItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for group_members_item is invalid. Received: " + tag);
      }
      // group_members_list_layout differs from group_members_item only in its suffix, and the
      // exact comparison keeps the two apart.
      case  R.layout.group_members_list_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/group_members_list_layout_0".equals(tag)) {
          return new GroupMembersListLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for group_members_list_layout is invalid. Received: " + tag);
      }
      case  R.layout.groups_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/groups_item_0".equals(tag)) {
          return new GroupsItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for groups_item is invalid. Received: " + tag);
      }
      // groups_setupwizard accepts layout/groups_setupwizard_0 only. The message on failure quotes
      // the tag it received, which helps to spot a view passed with the wrong id.
      case  R.layout.groups_setupwizard: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/groups_setupwizard_0".equals(tag)) {
          return new GroupsSetupwizardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for groups_setupwizard is invalid. Received: " + tag);
      }
      // job_detail, job_header and job_list_item are three separate cases. A job_header view
      // passed with the job_detail id fails with IllegalArgumentException.
      case  R.layout.job_detail: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/job_detail_0".equals(tag)) {
          return new JobDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for job_detail is invalid. Received: " + tag);
      }
      case  R.layout.job_header: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/job_header_0".equals(tag)) {
          return new JobHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for job_header is invalid. Received: " + tag);
      }
      case  R.layout.job_list_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/job_list_item_0".equals(tag)) {
          return new JobListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for job_list_item is invalid. Received: " + tag);
      }
      // jobs accepts only layout/jobs_0. The tags layout/job_list_item_0 and layout/job_header_0
      // belong to their own cases and fail here.
      case  R.layout.jobs: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/jobs_0".equals(tag)) {
          return new JobsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for jobs is invalid. Received: " + tag);
      }
      // message_preference and message_section_header share a prefix but each requires its own
      // full tag string.
      case  R.layout.message_preference: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/message_preference_0".equals(tag)) {
          return new MessagePreferenceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for message_preference is invalid. Received: " + tag);
      }
      case  R.layout.message_section_header: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/message_section_header_0".equals(tag)) {
          return new MessageSectionHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for message_section_header is invalid. Received: " + tag);
      }
      // nocontacts_view_layout follows the same three outcomes as every other case in this switch.
      case  R.layout.nocontacts_view_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/nocontacts_view_layout_0".equals(tag)) {
          return new NocontactsViewLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for nocontacts_view_layout is invalid. Received: " + tag);
      }
      case  R.layout.phone_preference_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/phone_preference_item_0".equals(tag)) {
          return new PhonePreferenceItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for phone_preference_item is invalid. Received: " + tag);
      }
      // pin_entry_view_layout, pin_settings_button_footer and pin_settings_student_list are three
      // separate cases. A tag from one is rejected by the other two.
      case  R.layout.pin_entry_view_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pin_entry_view_layout_0".equals(tag)) {
          return new PinEntryViewLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pin_entry_view_layout is invalid. Received: " + tag);
      }
      case  R.layout.pin_settings_button_footer: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pin_settings_button_footer_0".equals(tag)) {
          return new PinSettingsButtonFooterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pin_settings_button_footer is invalid. Received: " + tag);
      }
      case  R.layout.pin_settings_student_list: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/pin_settings_student_list_0".equals(tag)) {
          return new PinSettingsStudentListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pin_settings_student_list is invalid. Received: " + tag);
      }
      // profile_page builds a ProfilePageBinding only when the tag equals layout/profile_page_0.
      case  R.layout.profile_page: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/profile_page_0".equals(tag)) {
          return new ProfilePageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_page is invalid. Received: " + tag);
      }
      // Four recipient layouts, recipient_item, recipient_item_no_selection,
      // recipient_item_selection and recipient_selection, each require their own tag. Swapping one
      // of these ids for another throws rather than binding the view with the wrong class.
      case  R.layout.recipient_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/recipient_item_0".equals(tag)) {
          return new RecipientItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipient_item is invalid. Received: " + tag);
      }
      case  R.layout.recipient_item_no_selection: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/recipient_item_no_selection_0".equals(tag)) {
          return new RecipientItemNoSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipient_item_no_selection is invalid. Received: " + tag);
      }
      case  R.layout.recipient_item_selection: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/recipient_item_selection_0".equals(tag)) {
          return new RecipientItemSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipient_item_selection is invalid. Received: " + tag);
      }
      case  R.layout.recipient_selection: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/recipient_selection_0".equals(tag)) {
          return new RecipientSelectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recipient_selection is invalid. Received: " + tag);
      }
      // sms_fragment and sms_preference_item are separate cases. Each compares against a tag built
      // from its own name.
      case  R.layout.sms_fragment: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/sms_fragment_0".equals(tag)) {
          return new SmsFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sms_fragment is invalid. Received: " + tag);
      }
      case  R.layout.sms_preference_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/sms_preference_item_0".equals(tag)) {
          return new SmsPreferenceItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sms_preference_item is invalid. Received: " + tag);
      }
      case  R.layout.student_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/student_item_0".equals(tag)) {
          return new StudentItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for student_item is invalid. Received: " + tag);
      }
      // tab_layout accepts layout/tab_layout_0 only. Any other non-null tag reaches the
      // IllegalArgumentException.
      case  R.layout.tab_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/tab_layout_0".equals(tag)) {
          return new TabLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tab_layout is invalid. Received: " + tag);
      }
      // verification_code_view_layout follows the same pattern. A null tag throws
      // RuntimeException, not IllegalArgumentException.
      case  R.layout.verification_code_view_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/verification_code_view_layout_0".equals(tag)) {
          return new VerificationCodeViewLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for verification_code_view_layout is invalid. Received: " + tag);
      }
      // This is the last listed layout. Every case block either returns or throws, so control
      // leaves the switch only for ids that match no case.
      case  R.layout.wizard_student_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/wizard_student_item_0".equals(tag)) {
          return new WizardStudentItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for wizard_student_item is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId matches none of the 40 cases, for example 0. No tag is read on
    // this path, so an untagged view passed with such an id returns null without throwing.
    return null;
  }

  /**
   * Takes several root views for one layout but returns null for every layoutId and array,
   * including null arguments; it examines no view or tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder by mapping each accepted tag string to its layout id,
   * with 0 for null or unknown input. Example: "layout/profile_page_0" returns
   * R.layout.profile_page, while "layout/profile_page_1" or "profile_page" returns 0, because
   * matching is exact.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check has to come first, because a switch on a null String throws
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // A String switch matches by equality, so case order does not affect the result. These cases
    // are listed in a different order from getDataBinder, but each string still maps to the layout
    // whose case accepts it.
    switch(tag) {
      case "layout/tab_layout_0":
        return  R.layout.tab_layout;
      case "layout/conversation_detail_0":
        return  R.layout.conversation_detail;
      case "layout/groups_setupwizard_0":
        return  R.layout.groups_setupwizard;
      case "layout/recipient_item_0":
        return  R.layout.recipient_item;
      case "layout/sms_fragment_0":
        return  R.layout.sms_fragment;
      // contact_details maps back to the same id whose getDataBinder case accepts
      // "layout/contact_details_0", so the two lookups agree for this layout.
      case "layout/contact_details_0":
        return  R.layout.contact_details;
      case "layout/recipient_item_no_selection_0":
        return  R.layout.recipient_item_no_selection;
      case "layout/pin_settings_button_footer_0":
        return  R.layout.pin_settings_button_footer;
      case "layout/message_section_header_0":
        return  R.layout.message_section_header;
      case "layout/pin_entry_view_layout_0":
        return  R.layout.pin_entry_view_layout;
      case "layout/group_members_item_0":
        return  R.layout.group_members_item;
      case "layout/group_detail_0":
        return  R.layout.group_detail;
      case "layout/sms_preference_item_0":
        return  R.layout.sms_preference_item;
      case "layout/conversation_group_list_item_0":
        return  R.layout.conversation_group_list_item;
      case "layout/message_preference_0":
        return  R.layout.message_preference;
      case "layout/email_preference_item_0":
        return  R.layout.email_preference_item;
      case "layout/all_caught_up_0":
        return  R.layout.all_caught_up;
      case "layout/student_item_0":
        return  R.layout.student_item;
      case "layout/recipient_item_selection_0":
        return  R.layout.recipient_item_selection;
      case "layout/verification_code_view_layout_0":
        return  R.layout.verification_code_view_layout;
      case "layout/job_detail_0":
        return  R.layout.job_detail;
      case "layout/phone_preference_item_0":
        return  R.layout.phone_preference_item;
      case "layout/profile_page_0":
        return  R.layout.profile_page;
      case "layout/add_email_view_layout_0":
        return  R.layout.add_email_view_layout;
      case "layout/group_members_list_layout_0":
        return  R.layout.group_members_list_layout;
      case "layout/comment_item_0":
        return  R.layout.comment_item;
      case "layout/pin_settings_student_list_0":
        return  R.layout.pin_settings_student_list;
      // "layout/jobs_0" returns R.layout.jobs; "layout/job_list_item_0" and "layout/job_header_0"
      // have cases of their own.
      case "layout/jobs_0":
        return  R.layout.jobs;
      case "layout/district_selection_0":
        return  R.layout.district_selection;
      case "layout/nocontacts_view_layout_0":
        return  R.layout.nocontacts_view_layout;
      case "layout/add_phone_view_layout_0":
        return  R.layout.add_phone_view_layout;
      case "layout/groups_item_0":
        return  R.layout.groups_item;
      case "layout/conversation_item_0":
        return  R.layout.conversation_item;
      case "layout/job_list_item_0":
        return  R.layout.job_list_item;
      case "layout/email_preference_header_0":
        return  R.layout.email_preference_header;
      case "layout/job_header_0":
        return  R.layout.job_header;
      case "layout/recipient_selection_0":
        return  R.layout.recipient_selection;
      case "layout/email_fragment_0":
        return  R.layout.email_fragment;
      case "layout/wizard_student_item_0":
        return  R.layout.wizard_student_item;
      // Last of the 40 tags. Each tag here also appears in exactly one getDataBinder case, so a
      // new layout needs an entry in both switches, or one lookup will give 0 or null while the
      // other succeeds.
      case "layout/audio_fragment_0":
        return  R.layout.audio_fragment;
      // Unknown tags leave the switch here and reach the shared return 0 below.
      default:
        break;
    }
    // 0 is not a valid Android resource id, so it serves as the not-found value for both null and
    // unmatched tags.
    return 0;
  }

  /**
   * Turns a binding property id into its name by indexing sKeys; the id is the array position. The
   * bounds are checked first, so -1 or any id of 87 or more returns null instead of throwing. For
   * example, 0 returns "_all" and 86 returns "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Both bounds are needed, because a negative index and an index equal to the length each throw
    // ArrayIndexOutOfBoundsException on array access.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  /**
   * Holds the id-to-name table in a nested class. Java initializes it on first access to sKeys, so
   * the array is built on the first call to convertBrIdToString, not when DataBinderMapperImpl
   * loads.
   */
  private static class InnerBrLookup {
    /**
     * Position carries the meaning: entry i names property id i, so inserting, removing or
     * reordering a name changes the name returned for every later id. The 87 entries run from
     * "_all" at index 0 to "viewModel" at index 86.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"absenceCount"
      ,"absenceCountVisible"
      ,"addEmailViewModel"
      ,"aspGroup"
      ,"attendanceVisible"
      ,"busRoutesLayoutIcon"
      ,"busRoutesList"
      ,"busRoutesListVisible"
      ,"busRoutesVisible"
      ,"classEnrollment"
      ,"classEnrollmentLayoutIcon"
      ,"classEnrollmentListVisible"
      ,"classEnrollmentVisible"
      ,"code"
      ,"codeTextWatcher"
      ,"comment"
      ,"consentGiven"
      ,"contactCount"
      ,"contactId"
      ,"contactInitials"
      ,"contactName"
      ,"contactSchool"
      ,"conversation"
      ,"dateString"
      ,"district"
      ,"districtId"
      ,"duration"
      ,"email"
      ,"emailVisible"
      ,"flatDataModelHasSAPin"
      ,"grade"
      ,"gradeVisible"
      ,"group"
      ,"groupList"
      ,"groupListEmpty"
      ,"groupName"
      ,"guardianCategory"
      ,"guardianCategoryVisible"
      ,"guardianCount"
      ,"guardianModelHasSAPin"
      ,"hasGuardianDataModel"
      ,"hasSafeArrivalPin"
      ,"heading"
      ,"infoDetail"
      ,"infoName"
      ,"isValid"
      ,"job"
      ,"jobType"
      ,"lunchBalance"
      ,"lunchBalanceVisible"
      ,"maskedPhone"
      ,"mediaClient"
      ,"member"
      ,"membership"
      ,"messagePreferences"
      ,"notiType"
      ,"notificationPreference"
      ,"notificationType"
      ,"parentsRecipientListEmpty"
      ,"participant"
      ,"participantSet"
      ,"phone"
      ,"phoneVisible"
      ,"pinSettingsViewModel"
      ,"pinTextWatcher"
      ,"playing"
      ,"profile"
      ,"recipient"
      ,"recipientListEmpty"
      ,"senderName"
      ,"singleContact"
      ,"singleGuardian"
      ,"sms"
      ,"smsVisible"
      ,"socialTime"
      ,"status"
      ,"student"
      ,"studentList"
      ,"studentListEmpty"
      ,"studentPin"
      ,"studentRecipients"
      ,"studentsRecipientListEmpty"
      ,"tardyCount"
      ,"tardyCountVisible"
      ,"title"
      ,"viewModel"
    };
  }
}
