package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.timservices.webapi.model.configuration.Status;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.group.Membership;

/**
 * Binds a group card: the group name, the name of the membership's district and a status button
 * whose text color depends on whether the status is pending. Each setter sets its own dirty bit:
 * 0x1 group, 0x2 status, 0x4 membership, with 0x8 from invalidateAll. executeBindings tests masks
 * that join one input bit with 0x8, so only views fed by changed inputs are rewritten. The group
 * is also registered as observed local field 0, so its own change notices set 0x1 again.
 */
public class GroupsItemBindingImpl extends GroupsItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Views without binding expressions take slots 4 and 5; slots 0 to 3 come from layout tags.
    sViewsWithIds.put(R.id.linearlayout, 4);
    sViewsWithIds.put(R.id.person_initial_list, 5);
  }

  // views
  @NonNull
  private final CardView mboundView0;

  /**
   * All bits set until the constructor's invalidateAll narrows the value to 0x8.
   */
  private long mDirtyFlags = -1L;

  public GroupsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots, indexes 0 to 5, mapped in the same order as the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private GroupsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[2]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.Button) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[1]
        );
    // Clears the tags of the tagged views once mapBindings has located them.
    this.groupName.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.membershipStatus.setTag(null);
    this.schoolName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 lies in all three masks (0xa, 0x9 and 0xc), so a full pass rewrites every bound view.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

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
    // Ids 76, 33 and 54 route to status, group and membership; any other id returns false.
    if (76 == variableId) {
      setStatus((java.lang.String) variable);
    }
    else if (33 == variableId) {
      setGroup((com.beltetro.timservices.webapi.model.group.Group) variable);
    }
    else if (54 == variableId) {
      setMembership((com.beltetro.timservices.webapi.model.group.Membership) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setStatus(@Nullable String Status) {
    this.mStatus = Status;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.status);
    super.requestRebind();
  }
  @Override
  public void setGroup(@Nullable Group Group) {
    // Moves the change listener for local field 0 to the new group, so later change notices from
    // that object reach onChangeGroup.
    updateRegistration(0, Group);
    this.mGroup = Group;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.group);
    super.requestRebind();
  }
  @Override
  public void setMembership(@Nullable Membership Membership) {
    this.mMembership = Membership;
    synchronized(this) {
      // Example: after setMembership alone the flags are 0x4; 0x4 & 0xc is nonzero, while 0x4 &
      // 0xa and 0x4 & 0x9 are zero, so only schoolName is rewritten.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.membership);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the registered group, is handled.
    switch (localFieldId) {
      case 0 :
        return onChangeGroup((com.beltetro.timservices.webapi.model.group.Group) object, fieldId);
    }
    return false;
  }
  private boolean onChangeGroup(Group Group, int fieldId) {
    // Field id 0 sets the same 0x1 bit as setGroup, so the name is read from the group again on
    // the next pass.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy and clear under the lock, so bits set by setters during this pass carry over to the
    // next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int androidConverterConverterColorObjectStatusPendingJavaLangObjectPendingValue = 0;
    int androidConverterConverterColorObjectStatusPendingJavaLangObjectStatusMembershipStatusGeraldineRedParamStatusPictonBlueColor = 0;
    boolean androidConverterConverterColorObjectStatusPendingJavaLangObjectStatusMembership = false;
    java.lang.String membershipStatus = mStatus;
    com.beltetro.timservices.webapi.model.group.Group group = mGroup;
    java.lang.String groupName = null;
    java.lang.String groupSchoolName = null;
    com.beltetro.timservices.webapi.model.group.Membership membership = mMembership;
    com.beltetro.infocenterservices.webapi.models.contacts.District membershipDistrict = null;

    // 0xa means the status changed (0x2) or everything is invalid (0x8); both the color and the
    // text depend on the status.
    if ((dirtyFlags & 0xaL) != 0) {



                // read membershipStatus == Status.PENDING.name()
                androidConverterConverterColorObjectStatusPendingJavaLangObjectStatusMembership = (membershipStatus) == (Status.PENDING.name());
            if((dirtyFlags & 0xaL) != 0) {
                if(androidConverterConverterColorObjectStatusPendingJavaLangObjectStatusMembership) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read membershipStatus == Status.PENDING.name() ? @color/geraldine_red : @color/picton_blue
                androidConverterConverterColorObjectStatusPendingJavaLangObjectStatusMembershipStatusGeraldineRedParamStatusPictonBlueColor = ((androidConverterConverterColorObjectStatusPendingJavaLangObjectStatusMembership) ? (R.color.geraldine_red) : (R.color.picton_blue));
                // Picks geraldine_red when membershipStatus == Status.PENDING.name() holds,
                // otherwise picton_blue, and resolves that resource to a color through the
                // membershipStatus view's resources.
                androidConverterConverterColorObjectStatusPendingJavaLangObjectPendingValue = getColorFromResource(this.membershipStatus, androidConverterConverterColorObjectStatusPendingJavaLangObjectStatusMembershipStatusGeraldineRedParamStatusPictonBlueColor);
    }
    if ((dirtyFlags & 0x9L) != 0) {



            // A null group leaves groupName null, so the view is set to null text instead of
            // keeping the old name.
            if (group != null) {
                // read group.name
                groupName = group.getName();
            }
    }
    if ((dirtyFlags & 0xcL) != 0) {



            if (membership != null) {
                // read membership.district
                membershipDistrict = membership.getDistrict();
            }


            // A null membership or a null district leaves the school name null.
            if (membershipDistrict != null) {
                // read membership.district.name
                groupSchoolName = membershipDistrict.getName();
            }
    }
    if ((dirtyFlags & 0x9L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupName, groupName);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        // Color and text are applied together under the same 0xa mask, so they always come from
        // the same status value.
        this.membershipStatus.setTextColor(androidConverterConverterColorObjectStatusPendingJavaLangObjectPendingValue);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.membershipStatus, membershipStatus);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.schoolName, groupSchoolName);
    }
    // batch finished
  }
}
