/*
 * Keeps the visibility of two containers on the recipient selection screen in step with
 * RecipientSelectionViewModel.isGroupListEmpty(). setViewModel registers the model as observed
 * field 0, so its property changes reach onFieldChange and onChangeViewModel, which set bits in
 * mDirtyFlags. executeBindings reads and clears those bits under the lock, asks the model whether
 * the group list is empty, and hides baseView and searchView when it is, or shows them otherwise.
 * The other ten views have ids only; they are located during construction and passed to the
 * superclass.
 */
package com.beltetro.infocenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltetro.infocenter.BR;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.conversations.RecipientSelectionViewModel;
import com.beltetro.infocenter.ui.RecipientView;
import com.beltetro.infocenter.ui.SMColorizedCircle;

public class RecipientSelectionBindingImpl extends RecipientSelectionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each id-only view maps to its slot in the 13-entry bindings array; slots 0 to 2 hold the
    // root, baseView and searchView, whose visibility is bound.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.to, 3);
    sViewsWithIds.put(R.id.send_to, 4);
    sViewsWithIds.put(R.id.to_group_list, 5);
    sViewsWithIds.put(R.id.hide_recipient, 6);
    sViewsWithIds.put(R.id.hint, 7);
    sViewsWithIds.put(R.id.group_list, 8);
    sViewsWithIds.put(R.id.list, 9);
    sViewsWithIds.put(R.id.group_empty_view, 10);
    sViewsWithIds.put(R.id.no_groups_message, 11);
    sViewsWithIds.put(R.id.create_group_button, 12);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public RecipientSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private RecipientSelectionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the number of observed local fields; its only slot, 0, holds the view model,
    // matching updateRegistration(0, ...) in setViewModel.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.Button) bindings[12]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.ListView) bindings[8]
        , (android.widget.CheckBox) bindings[6]
        , (SMColorizedCircle) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[2]
        , (androidx.cardview.widget.CardView) bindings[4]
        , (com.beltetro.infocenter.ui.SMRobotoTextView) bindings[3]
        , (RecipientView) bindings[5]
        );
    this.baseView.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.searchView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the refresh-all bit; it lies inside the 0x7 mask, so the first pass sets both
        // visibilities even with no view model.
        mDirtyFlags = 0x4L;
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
    // Only variable id 86 is accepted; any other id returns false.
    if (86 == variableId) {
      setViewModel((RecipientSelectionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable RecipientSelectionViewModel ViewModel) {
    // The model is registered as local field 0 before the field is assigned, so its later property
    // changes are routed to onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 exists; returning true tells the base class that a rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((RecipientSelectionViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(RecipientSelectionViewModel ViewModel, int fieldId) {
    // fieldId 0 sets the same bit 0x1 as replacing the model, and id 35 sets 0x2; any other
    // property id returns false and leaves the views untouched.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 35) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a model change during the view update sets new
      // bits and causes another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.beltetro.infocenter.conversations.RecipientSelectionViewModel viewModel = mViewModel;
    int viewModelGroupListEmptyViewGONEViewVISIBLE = 0;
    boolean viewModelGroupListEmpty = false;

    if ((dirtyFlags & 0x7L) != 0) {



        // With no view model the flag stays false, so both containers become visible.
        if (viewModel != null) {
          // read viewModel.groupListEmpty
          viewModelGroupListEmpty = viewModel.isGroupListEmpty();
        }
        if((dirtyFlags & 0x7L) != 0) {
          if(viewModelGroupListEmpty) {
            dirtyFlags |= 0x10L;
          }
          else {
            dirtyFlags |= 0x8L;
          }
        }
            // read viewModel.groupListEmpty ? View.GONE : View.VISIBLE
        viewModelGroupListEmptyViewGONEViewVISIBLE = ((viewModelGroupListEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    // Any of the three low bits (new model, emptiness change or full refresh) reapplies the
    // visibility; baseView and searchView always get the same value.
    if ((dirtyFlags & 0x7L) != 0) {

      this.baseView.setVisibility(viewModelGroupListEmptyViewGONEViewVISIBLE);
      this.searchView.setVisibility(viewModelGroupListEmptyViewGONEViewVISIBLE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): viewModel.groupListEmpty
      flag 2 (0x4L): null
      flag 3 (0x8L): viewModel.groupListEmpty ? View.GONE : View.VISIBLE
      flag 4 (0x10L): viewModel.groupListEmpty ? View.GONE : View.VISIBLE
    flag mapping end*/
}
