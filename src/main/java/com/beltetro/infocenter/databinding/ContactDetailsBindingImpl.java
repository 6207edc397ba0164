/*
 * Keeps the contact_details views in step with a ContactDetailsViewModel, and copies edits in six
 * text views back into it. Construction maps the layout's views into the base class fields and
 * then calls invalidateAll. setViewModel and the model's property-change callbacks set bits in
 * mDirtyFlags and request a rebind; executeBindings later reads each flagged getter once and
 * applies the values to texts, visibilities and click listeners. There is one bit per getter, one
 * for replacing the model and one for a full refresh, so a pass touches only the views whose
 * inputs changed. The inverse listeners work in the other direction, writing view text into
 * setters on whichever model is current when the text changes.
 */
package com.beltetro.infocenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;

/**
 * Adds the change-tracking state, the update logic and the text write-back for this one layout to
 * the abstract binding.
 */
public class ContactDetailsBindingImpl extends ContactDetailsBinding  {

    /**
     * This layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 20 through 29 of the bindings array, for views referenced only by
        // id. The slot numbers must match the indices that the private constructor reads: for
        // example, slot 21 becomes letter and slot 28 becomes busRouteList.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.student, 20);
        sViewsWithIds.put(R.id.letter, 21);
        sViewsWithIds.put(R.id.label, 22);
        sViewsWithIds.put(R.id.title, 23);
        sViewsWithIds.put(R.id.attendance, 24);
        sViewsWithIds.put(R.id.value, 25);
        sViewsWithIds.put(R.id.table, 26);
        sViewsWithIds.put(R.id.grade, 27);
        sViewsWithIds.put(R.id.bus_route_list, 28);
        sViewsWithIds.put(R.id.details_list, 29);
    }
    /**
     * Holds the ScrollView from slot 0 of the bindings array. It has no field in the base class
     * and is kept here so that its tag can be cleared.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener absenceCountandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires when absenceCount's text changes. It reads the text and writes it into the model
        // that is current at that moment, so setViewModel never has to replace this listener.
        @Override
        public void onChange() {
            // Inverse of viewModel.getAbsenceCount()
            //         is viewModel.setAbsenceCount((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(absenceCount);
            // localize variables for thread safety
            // viewModel
            com.beltetro.infocenter.contacts.ContactDetailsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            // If no model is set, the edited text is dropped and nothing is written back.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // The text goes to the setter as a String exactly as read from the view; any
                // parsing is left to the view model.
                viewModel.setAbsenceCount(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener balanceValueandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Does the same write-back for balanceValue, feeding setLunchBalance; the view name and
        // the model property name differ here.
        @Override
        public void onChange() {
            // Inverse of viewModel.getLunchBalance()
            //         is viewModel.setLunchBalance((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(balanceValue);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.beltetro.infocenter.contacts.ContactDetailsViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setLunchBalance(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener contactNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Writes contactName's text into setContactName, and is skipped while mViewModel is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.getContactName()
            //         is viewModel.setContactName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(contactName);
            // localize variables for thread safety
            // viewModel
            com.beltetro.infocenter.contacts.ContactDetailsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setContactName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener gradeValueandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Writes gradeValue's text into setGrade, and is skipped while mViewModel is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.getGrade()
            //         is viewModel.setGrade((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(gradeValue);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.beltetro.infocenter.contacts.ContactDetailsViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setGrade(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener schoolandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Writes school's text into setContactSchool, and is skipped while mViewModel is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.getContactSchool()
            //         is viewModel.setContactSchool((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(school);
            // localize variables for thread safety
            // viewModel
            com.beltetro.infocenter.contacts.ContactDetailsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setContactSchool(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener tardyCountandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Writes tardyCount's text into setTardyCount, and is skipped while mViewModel is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.getTardyCount()
            //         is viewModel.setTardyCount((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tardyCount);
            // localize variables for thread safety
            // viewModel
            com.beltetro.infocenter.contacts.ContactDetailsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setTardyCount(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    // For Data Binders
    public ContactDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's views into a 30-slot array. Slots 0 to 19 come from tags in the
        // layout and slots 20 to 29 from the id table above; the highest slot read is 29, so the
        // size must stay at least 30.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    /**
     * Receives the mapped array and casts each slot to the type that the base constructor expects
     * at that position.
     */
    private ContactDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 1 observed local field, the view model. The slots go to the base constructor in
        // its parameter order: for example, slot 8 becomes absence, slot 1 becomes contactName and
        // slot 2 becomes school.
        super(bindingComponent, root, 1
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[8]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[6]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[24]
            , (android.widget.LinearLayout) bindings[5]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[4]
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.beltetro.infocenter.ui.SMListView) bindings[28]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[17]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[1]
            , (com.beltetro.infocenter.ui.SMListView) bindings[29]
            , (com.beltetro.infocenter.ui.SMFontAwesomeTextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[18]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[27]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[19]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[22]
            , (com.beltetro.infocenter.ui.SMColorizedCircle) bindings[21]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TableLayout) bindings[26]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[9]
            , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[25]
            );
        // Clears the tags that were used to locate the tagged views once those views are captured.
        // The id-only views in slots 20 to 29 are not touched.
        this.absence.setTag(null);
        this.absenceCount.setTag(null);
        this.attendnce.setTag(null);
        this.balanceValue.setTag(null);
        this.busDropDownIcon.setTag(null);
        this.busRoute.setTag(null);
        this.busRouteContainer.setTag(null);
        this.classSchedule.setTag(null);
        this.classScheduleListview.setTag(null);
        this.contactName.setTag(null);
        this.dropDownIcon.setTag(null);
        this.footer.setTag(null);
        this.gradeValue.setTag(null);
        this.grades.setTag(null);
        this.guardianCategory.setTag(null);
        // The root ScrollView is cast from slot 0 here, since the base constructor has no
        // parameter for it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mealBalance.setTag(null);
        this.school.setTag(null);
        this.tardy.setTag(null);
        this.tardyCount.setTag(null);
        // Stores this binding on the root view, so the view can later be mapped back to its
        // binding.
        setRootTag(root);
        // Runs after the field initializers have set mDirtyFlags to all ones. It replaces that
        // value with the full-refresh bit alone and schedules the first binding pass.
        invalidateAll();
    }

    /**
     * Bit 20 is part of every mask tested in executeBindings. Setting it therefore makes the next
     * pass re-read every getter, and also install the six text watchers, which respond to this bit
     * alone.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: other pending bits are discarded because bit 20 already
                // covers all of them.
                mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set. executeBindings clears the bits, so this
     * returns false after a pass until the next change arrives.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The only variable this layout accepts has id 86. Any other id returns false without
        // changing state, and a value of the wrong type for id 86 fails the cast with a
        // ClassCastException.
        if (86 == variableId) {
            setViewModel((com.beltetro.infocenter.contacts.ContactDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.beltetro.infocenter.contacts.ContactDetailsViewModel ViewModel) {
        // Moves the slot 0 change registration from the previous model to this one, so only the
        // current model's property changes reach onFieldChange; passing null removes the
        // registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is included in every per-value mask. Replacing the model therefore refreshes
            // all texts, visibilities and click listeners, but does not reinstall the text
            // watchers.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's own viewModel property before requesting the
        // rebind; the rebind is requested even if the same model is set again.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The base class calls this when an observed object reports a property change; returning true
     * makes it schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed local field, matching the count of 1 passed to the base
        // constructor; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.beltetro.infocenter.contacts.ContactDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.beltetro.infocenter.contacts.ContactDetailsViewModel ViewModel, int fieldId) {
        // Each recognized field id sets the single bit that the flag mapping at the end of the
        // class assigns to one getter, and returns true. For example, field id 22 sets 0x4, which
        // the mapping lists as getContactSchool. Field id 0 sets bit 0, the same bit as replacing
        // the model, so every value is re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // Unrecognized field ids leave the flags unchanged and return false, so they cause no
        // rebind.
        return false;
    }


    /**
     * Works in two phases. It first reads each getter whose mask matches the snapshot, then writes
     * the collected values to the views. Each getter is therefore called at most once per pass,
     * even when its value feeds two views.
     */
    @Override
    protected void executeBindings() {
        // mDirtyFlags starts as all ones before the constructor overwrites it, and only bits 0 to
        // 20 are ever tested below.
        long dirtyFlags;
        // Takes a snapshot of the flags and clears them under the lock, so a change arriving
        // during this pass sets fresh bits for the next pass instead of being lost. mViewModel is
        // then read once into a local, so the whole pass works on a single model even if another
        // one is set meanwhile.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        com.beltetro.infocenter.contacts.ContactDetailsViewModel viewModel = mViewModel;
        // viewModel.onBusRoutesClicked()
        android.view.View.OnClickListener viewModelOnBusRoutesClicked = null;
        // viewModel.onClassEnrollmentClicked()
        android.view.View.OnClickListener viewModelOnClassEnrollmentClicked = null;
        // viewModel.getClassEnrollmentLayoutIcon()
        java.lang.String viewModelGetClassEnrollmentLayoutIcon = null;
        // viewModel.getGrade()
        java.lang.String viewModelGetGrade = null;
        // viewModel.getBusRoutesVisible()
        int viewModelGetBusRoutesVisible = 0;
        // viewModel.getTardyCountVisible()
        int viewModelGetTardyCountVisible = 0;
        // viewModel.getGuardianCategoryVisible()
        int viewModelGetGuardianCategoryVisible = 0;
        // viewModel.getContactName()
        java.lang.String viewModelGetContactName = null;
        // viewModel.getTardyCount()
        java.lang.String viewModelGetTardyCount = null;
        // viewModel.getLunchBalanceVisible()
        int viewModelGetLunchBalanceVisible = 0;
        // viewModel.getBusRoutesListVisible()
        int viewModelGetBusRoutesListVisible = 0;
        // viewModel.getContactSchool()
        java.lang.String viewModelGetContactSchool = null;
        // viewModel.getBusRoutesLayoutIcon()
        java.lang.String viewModelGetBusRoutesLayoutIcon = null;
        // viewModel.getAbsenceCount()
        java.lang.String viewModelGetAbsenceCount = null;
        // viewModel.getLunchBalance()
        java.lang.String viewModelGetLunchBalance = null;
        // viewModel.getClassEnrollmentListVisible()
        int viewModelGetClassEnrollmentListVisible = 0;
        // viewModel.getGuardianCategory()
        java.lang.String viewModelGetGuardianCategory = null;
        // String.format(@string/guardian_category, viewModel.getGuardianCategory())
        java.lang.String stringFormatAndroidStringGuardian_categoryViewModelGetGuardianCategory = null;
        // viewModel.getClassEnrollmentVisible()
        int viewModelGetClassEnrollmentVisible = 0;
        // viewModel.getAttendanceVisible()
        int viewModelGetAttendanceVisible = 0;
        // viewModel.getAbsenceCountVisible()
        int viewModelGetAbsenceCountVisible = 0;
        // viewModel.getGradeVisible()
        int viewModelGetGradeVisible = 0;

        // 0x1fffff covers bits 0 to 20. If none of them is set, nothing is read, and none of the
        // view updates below run either.
        if ((dirtyFlags & 0x1fffffL) != 0) {


            // Each read tests bit 20, bit 0 and the getter's own bit. With a null model the locals
            // keep their defaults, so texts are set to null and visibilities to 0, which is
            // View.VISIBLE.
            if ((dirtyFlags & 0x100001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onBusRoutesClicked()
                        viewModelOnBusRoutesClicked = viewModel.onBusRoutesClicked();
                        // read viewModel.onClassEnrollmentClicked()
                        viewModelOnClassEnrollmentClicked = viewModel.onClassEnrollmentClicked();
                    }
            }
            if ((dirtyFlags & 0x110001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getClassEnrollmentLayoutIcon()
                        viewModelGetClassEnrollmentLayoutIcon = viewModel.getClassEnrollmentLayoutIcon();
                    }
            }
            if ((dirtyFlags & 0x100801L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getGrade()
                        viewModelGetGrade = viewModel.getGrade();
                    }
            }
            if ((dirtyFlags & 0x101001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getBusRoutesVisible()
                        viewModelGetBusRoutesVisible = viewModel.getBusRoutesVisible();
                    }
            }
            if ((dirtyFlags & 0x100201L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getTardyCountVisible()
                        viewModelGetTardyCountVisible = viewModel.getTardyCountVisible();
                    }
            }
            if ((dirtyFlags & 0x140001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getGuardianCategoryVisible()
                        viewModelGetGuardianCategoryVisible = viewModel.getGuardianCategoryVisible();
                    }
            }
            // Example: mask 0x100003 re-reads getContactName on a full refresh, on a new model, or
            // when bit 1 is set. A change that sets only bit 2 skips this read and leaves
            // contactName's text as it is.
            if ((dirtyFlags & 0x100003L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getContactName()
                        viewModelGetContactName = viewModel.getContactName();
                    }
            }
            if ((dirtyFlags & 0x100101L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getTardyCount()
                        viewModelGetTardyCount = viewModel.getTardyCount();
                    }
            }
            if ((dirtyFlags & 0x100009L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getLunchBalanceVisible()
                        viewModelGetLunchBalanceVisible = viewModel.getLunchBalanceVisible();
                    }
            }
            if ((dirtyFlags & 0x104001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getBusRoutesListVisible()
                        viewModelGetBusRoutesListVisible = viewModel.getBusRoutesListVisible();
                    }
            }
            if ((dirtyFlags & 0x100005L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getContactSchool()
                        viewModelGetContactSchool = viewModel.getContactSchool();
                    }
            }
            if ((dirtyFlags & 0x102001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getBusRoutesLayoutIcon()
                        viewModelGetBusRoutesLayoutIcon = viewModel.getBusRoutesLayoutIcon();
                    }
            }
            if ((dirtyFlags & 0x100041L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getAbsenceCount()
                        viewModelGetAbsenceCount = viewModel.getAbsenceCount();
                    }
            }
            if ((dirtyFlags & 0x100011L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getLunchBalance()
                        viewModelGetLunchBalance = viewModel.getLunchBalance();
                    }
            }
            if ((dirtyFlags & 0x120001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getClassEnrollmentListVisible()
                        viewModelGetClassEnrollmentListVisible = viewModel.getClassEnrollmentListVisible();
                    }
            }
            // The format call runs even when the model is null, in which case null is passed as
            // the argument. The pattern comes from the guardian_category string resource, loaded
            // through guardianCategory's resources.
            if ((dirtyFlags & 0x180001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getGuardianCategory()
                        viewModelGetGuardianCategory = viewModel.getGuardianCategory();
                    }


                    // read String.format(@string/guardian_category, viewModel.getGuardianCategory())
                    stringFormatAndroidStringGuardian_categoryViewModelGetGuardianCategory = java.lang.String.format(guardianCategory.getResources().getString(R.string.guardian_category), viewModelGetGuardianCategory);
            }
            if ((dirtyFlags & 0x108001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getClassEnrollmentVisible()
                        viewModelGetClassEnrollmentVisible = viewModel.getClassEnrollmentVisible();
                    }
            }
            if ((dirtyFlags & 0x100021L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getAttendanceVisible()
                        viewModelGetAttendanceVisible = viewModel.getAttendanceVisible();
                    }
            }
            if ((dirtyFlags & 0x100081L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getAbsenceCountVisible()
                        viewModelGetAbsenceCountVisible = viewModel.getAbsenceCountVisible();
                    }
            }
            if ((dirtyFlags & 0x100401L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getGradeVisible()
                        viewModelGetGradeVisible = viewModel.getGradeVisible();
                    }
            }
        }
        // absence and absenceCount take one shared visibility value, so the label and its count
        // are shown or hidden together; tardy and tardyCount are paired the same way further down.
        if ((dirtyFlags & 0x100081L) != 0) {
            this.absence.setVisibility(viewModelGetAbsenceCountVisible);
            this.absenceCount.setVisibility(viewModelGetAbsenceCountVisible);
        }
        // Each write uses the same mask as the read that filled its local. The value passed is
        // therefore from this pass, or the default when the model is null.
        if ((dirtyFlags & 0x100041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.absenceCount, viewModelGetAbsenceCount);
        }
        // Only bit 20 installs the text watchers, so they are attached on the first pass and after
        // invalidateAll, not on a model swap. They stay correct because the listeners look up
        // mViewModel each time they fire.
        if ((dirtyFlags & 0x100000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.absenceCount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, absenceCountandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.balanceValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, balanceValueandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.contactName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, contactNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.gradeValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, gradeValueandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.school, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, schoolandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tardyCount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tardyCountandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x100021L) != 0) {
            this.attendnce.setVisibility(viewModelGetAttendanceVisible);
        }
        if ((dirtyFlags & 0x100011L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.balanceValue, viewModelGetLunchBalance);
        }
        if ((dirtyFlags & 0x102001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.busDropDownIcon, viewModelGetBusRoutesLayoutIcon);
        }
        if ((dirtyFlags & 0x101001L) != 0) {
            this.busRoute.setVisibility(viewModelGetBusRoutesVisible);
        }
        // No property bit covers the click listeners, so they are refreshed only on a full refresh
        // or a model swap. With no model they are set to null, which removes any earlier listener.
        if ((dirtyFlags & 0x100001L) != 0) {
            this.busRoute.setOnClickListener(viewModelOnBusRoutesClicked);
            this.classSchedule.setOnClickListener(viewModelOnClassEnrollmentClicked);
        }
        if ((dirtyFlags & 0x104001L) != 0) {
            this.busRouteContainer.setVisibility(viewModelGetBusRoutesListVisible);
        }
        // classSchedule receives both a click listener and a visibility, but the two are driven by
        // different bits and can update independently.
        if ((dirtyFlags & 0x108001L) != 0) {
            this.classSchedule.setVisibility(viewModelGetClassEnrollmentVisible);
        }
        if ((dirtyFlags & 0x120001L) != 0) {
            this.classScheduleListview.setVisibility(viewModelGetClassEnrollmentListVisible);
        }
        if ((dirtyFlags & 0x100003L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactName, viewModelGetContactName);
        }
        if ((dirtyFlags & 0x110001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dropDownIcon, viewModelGetClassEnrollmentLayoutIcon);
        }
        // footer's visibility follows bit 18 while the guardianCategory text follows bit 19, so
        // either can change without redoing the other.
        if ((dirtyFlags & 0x140001L) != 0) {
            this.footer.setVisibility(viewModelGetGuardianCategoryVisible);
        }
        if ((dirtyFlags & 0x100801L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gradeValue, viewModelGetGrade);
        }
        if ((dirtyFlags & 0x100401L) != 0) {
            this.grades.setVisibility(viewModelGetGradeVisible);
        }
        if ((dirtyFlags & 0x180001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.guardianCategory, stringFormatAndroidStringGuardian_categoryViewModelGetGuardianCategory);
        }
        if ((dirtyFlags & 0x100009L) != 0) {
            this.mealBalance.setVisibility(viewModelGetLunchBalanceVisible);
        }
        if ((dirtyFlags & 0x100005L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.school, viewModelGetContactSchool);
        }
        // Tardy visibility comes from bit 9 and the count text from bit 8, so hiding the row does
        // not re-read the count.
        if ((dirtyFlags & 0x100201L) != 0) {
            this.tardy.setVisibility(viewModelGetTardyCountVisible);
            this.tardyCount.setVisibility(viewModelGetTardyCountVisible);
        }
        // Each update in this phase touches a different view property, so their order does not
        // affect the result.
        if ((dirtyFlags & 0x100101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tardyCount, viewModelGetTardyCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.getContactName()
        flag 2 (0x4L): viewModel.getContactSchool()
        flag 3 (0x8L): viewModel.getLunchBalanceVisible()
        flag 4 (0x10L): viewModel.getLunchBalance()
        flag 5 (0x20L): viewModel.getAttendanceVisible()
        flag 6 (0x40L): viewModel.getAbsenceCount()
        flag 7 (0x80L): viewModel.getAbsenceCountVisible()
        flag 8 (0x100L): viewModel.getTardyCount()
        flag 9 (0x200L): viewModel.getTardyCountVisible()
        flag 10 (0x400L): viewModel.getGradeVisible()
        flag 11 (0x800L): viewModel.getGrade()
        flag 12 (0x1000L): viewModel.getBusRoutesVisible()
        flag 13 (0x2000L): viewModel.getBusRoutesLayoutIcon()
        flag 14 (0x4000L): viewModel.getBusRoutesListVisible()
        flag 15 (0x8000L): viewModel.getClassEnrollmentVisible()
        flag 16 (0x10000L): viewModel.getClassEnrollmentLayoutIcon()
        flag 17 (0x20000L): viewModel.getClassEnrollmentListVisible()
        flag 18 (0x40000L): viewModel.getGuardianCategoryVisible()
        flag 19 (0x80000L): viewModel.getGuardianCategory()
        flag 20 (0x100000L): invalidate all
    flag mapping end*/
}
