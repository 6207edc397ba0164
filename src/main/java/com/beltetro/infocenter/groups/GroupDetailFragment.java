/*
 * Shows and edits one group. The name can be saved through GroupsManager, the group can be deleted
 * after a confirmation dialog, and a long press on the access code copies it. The group and the
 * GroupDetailsViewModel are given through setters before display; on recreation both are restored
 * from saved state, the view model from JSON written by Gson. oldGroupName holds the last saved
 * name and is compared with the name field on back press to warn about unsaved edits. The fragment
 * adds itself as a back-press listener when its view is created and removes itself in onDestroy.
 */
package com.beltetro.infocenter.groups;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.beltetro.infocenter.BaseActivity;
import com.beltetro.infocenter.BaseFragment;
import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.GroupDetailBinding;
import com.beltetro.infocenter.ui.SMKeyboard;
import com.beltetro.smcommon.exception.SMError;
import com.beltetro.smcommon.network.SMCallback;
import com.beltetro.timservices.GroupsManager;
import com.beltetro.timservices.webapi.model.group.Group;

import retrofit2.Callback;

public class GroupDetailFragment extends BaseFragment
{
    /**
     * Used both as the parcel key for the group and as the prefix of the view-model key.
     */
    public static final String TAG = GroupDetailFragment.class.getName();
    private static final String GROUP_KEY = "Group_Key";

    private GroupDetailsViewModel viewModel;
    private EditText etGroupName;
    private TextView groupCode;
    private CoordinatorLayout coordinatorLayout;
    private String oldGroupName;
    private Group group;
    private MenuItem saveButton;
    private MenuItem deleteButton;

    public void setViewModel(final GroupDetailsViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    public void setGroup(final Group group)
    {
        this.group = group;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The group is saved too, since onCreateView reads group.getName().
        outState.putParcelable(TAG, group);
        if (this.viewModel != null)
        {
            // The key is TAG followed by "-Group_Key"; onCreateView builds the same string to read
            // the value back.
            final String key = TAG + "-" + GROUP_KEY;
            Gson gson = new Gson();
            // Only the GroupDetails data is stored; on restore, a new view model is built around
            // it.
            String s = gson.toJson(this.viewModel.getGroupDetails());
            outState.putString(key, s);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Saved state is read only when no view model was injected, so an injected view model
        // takes precedence over restored state.
        if (this.viewModel == null)
        {
            if (savedInstanceState != null)
            {
                final String key = TAG + "-" + GROUP_KEY;
                String json = savedInstanceState.getString(key);
                Gson gson = new Gson();
                GroupDetailsViewModel.GroupDetails groupDetails = gson.fromJson(json, GroupDetailsViewModel.GroupDetails.class);
                this.viewModel = new GroupDetailsViewModel(groupDetails);
                this.group = savedInstanceState.getParcelable(TAG);
            }
        }

        final GroupDetailBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.group_detail, container, false);
        // The group and view model are handed to the layout before any views are looked up; either
        // may be a restored copy.
        binding.setGroup(group);
        binding.setViewModel(viewModel);
        setHasOptionsMenu(true);
        coordinatorLayout = (CoordinatorLayout) binding.getRoot();
        etGroupName = (EditText) coordinatorLayout.findViewById(R.id.group_class_name);
        // Takes the name as it was when the view was created; this is the baseline for the
        // unsaved-changes check.
        oldGroupName = group.getName();
        groupCode = (TextView) coordinatorLayout.findViewById(R.id.code);
        groupCode.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(final View view)
            {
                SMKeyboard.hide(getActivity());
                final ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the code view's current text to the clipboard as plain text.
                final ClipData clip = ClipData.newPlainText("group access code", groupCode.getText());
                clipboard.setPrimaryClip(clip);
                showMessage(getResources().getString(R.string.code_copied));
                // Returning true marks the long press as handled.
                return true;
            }
        });

        ((BaseActivity) getActivity()).addBackPressedListener(this);
        return coordinatorLayout;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        final MenuInflater menuInflater = inflater;
        menuInflater.inflate(R.menu.group_details_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        saveButton = menu.findItem(R.id.group_save);
        deleteButton = menu.findItem(R.id.group_delete);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The keyboard is hidden for every menu item, before any save or delete starts.
        SMKeyboard.hide(getActivity());
        if (item.getItemId() == R.id.group_save)
        {
            // The local group is renamed before the server answers. On failure its previous name
            // is restored while oldGroupName stays the same.
            final String previousName = group.getName();
            group.setName(etGroupName.getText().toString());
            GroupsManager.getInstance().updateGroup(group, new SMCallback<Void>()
            {
                @Override
                public void success(final Void aVoid, final Callback callback)
                {
                    // After a successful save, the title and the baseline name both take the new
                    // name, so a later back press finds no changes.
                    setTitle(group.getName());
                    oldGroupName = group.getName();
                    final String updatedMessage = getResources().getString(R.string.group_has_been_updated);
                    showMessage(updatedMessage);
                }

                @Override
                public void failure(final SMError error)
                {
                    group.setName(previousName);
                    onError(error);
                }
            });
        }
        else if (item.getItemId() == R.id.group_delete)
        {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            dialog.setMessage(Html.fromHtml(getResources().getString(R.string.delete_group_message, group.getName())));
            // The positive slot holds Cancel with no listener, which just closes the dialog; the
            // delete action sits on the negative button.
            dialog.setPositiveButton(R.string.cancel, null);

            dialog.setNegativeButton(R.string.delete_group, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i)
                {
                    GroupsManager.getInstance().deleteGroup(group, new SMCallback<Void>()
                    {
                        @Override
                        public void success(final Void aVoid, final Callback callback)
                        {
                            // Navigation runs through updateUI and happens only on success: a new
                            // group list fragment replaces this screen.
                            updateUI(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    GroupsFragment groupsFragment = new GroupsFragment();
                                    navigation.onBaseFragmentChanged(groupsFragment);
                                }
                            });
                        }

                        @Override
                        public void failure(final SMError error)
                        {
                            // A failed delete is logged and reported; the screen stays as it is.
                            Log.e(this.getClass().getCanonicalName(), error.getMessage());
                            onError(error);
                        }
                    });
                }
            });
            dialog.show();
        }

        // Every item is reported as handled, including items that are neither save nor delete.
        return true;
    }

    @Override
    public void onDestroy()
    {
        ((BaseActivity)getActivity()).removeBackPressedListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed()
    {
        // For example, with a saved name "Math" and the field showing "Math 2", hasChanges is
        // true, the dialog is shown and false is returned.
        boolean hasChanges = !oldGroupName.equals(etGroupName.getText().toString());

        if(hasChanges)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
            builder
                    .setTitle(getResources().getString(R.string.you_have_unsaved_changes))
                    .setMessage(getResources().getString(R.string.are_you_sure_you_want_to_leave))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which)
                        {
                            dialog.dismiss();
                            // Yes pops the back stack directly instead of going through
                            // onBackPressed again, so the unsaved-changes check does not run a
                            // second time.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which)
                        {
                            dialog.dismiss();
                        }
                    })
                    .show();

            // While the dialog is open, false is returned; leaving then depends on the Yes button.
            return false;
        }

        return true;
    }
}
