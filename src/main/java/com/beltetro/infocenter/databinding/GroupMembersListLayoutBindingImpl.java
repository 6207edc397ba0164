/*
 * Concrete binding for the group members list layout. It maps ten views into the base class
 * fields, and the only variable it accepts is the view model. Dirty bits are still tracked: 0x2
 * from invalidateAll and 0x1 from a view-model field change. executeBindings only clears them,
 * because no view in this layout is written from a variable.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.groups.GroupMemberViewModel;

public class GroupMembersListLayoutBindingImpl extends GroupMembersListLayoutBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 2 to 9 are found by id; slots 0 and 1 come from views tagged in the layout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipe_refresh, 2);
    sViewsWithIds.put(R.id.group_members_layout, 3);
    sViewsWithIds.put(R.id.members_list_layout, 4);
    sViewsWithIds.put(R.id.registered_users_list_header, 5);
    sViewsWithIds.put(R.id.registered_users_list, 6);
    sViewsWithIds.put(R.id.unregistered_users_layout, 7);
    sViewsWithIds.put(R.id.unregistered_users_list_header, 8);
    sViewsWithIds.put(R.id.unregistered_users_list, 9);
  }

  /**
   * Starts with every bit set, so the binding reports pending changes until the constructor's
   * invalidateAll replaces the value.
   */
  private long mDirtyFlags = -1L;

  public GroupMembersListLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Ten slots, indexes 0 to 9; the index order must agree with the casts in the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private GroupMembersListLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 becomes listView and slot 1 emptyListviewLayout; the rest follow the ids above.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[5]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (com.beltetro.infocenter.ui.SMRobotoTextViewBold) bindings[8]
        );
    // Only the two tagged views have their tags cleared after mapping; the id-mapped views keep
    // theirs.
    this.emptyListviewLayout.setTag(null);
    this.listView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 only keeps hasPendingBindings true until the next executeBindings pass clears it.
      mDirtyFlags = 0x2L;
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
    // Id 86 is the only id accepted here; any other id returns false.
    if (86 == variableId) {
      setViewModel((com.beltetro.infocenter.groups.GroupMemberViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable GroupMemberViewModel ViewModel) {
    // Stores the reference only; no dirty bit is set and no rebind is requested.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((com.beltetro.infocenter.groups.GroupMemberViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(GroupMemberViewModel ViewModel, int fieldId) {
    // Only field id 0 sets bit 0x1 and returns true; other ids are ignored.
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
    synchronized(this) {
      // Zeroing under the lock is the whole pass, because no view here depends on a variable.
      mDirtyFlags = 0;
    }
    // batch finished
  }
}
