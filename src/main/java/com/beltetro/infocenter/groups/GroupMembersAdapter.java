/*
 * Binds a list of group Member objects into RecyclerView rows, each with the member's initials in
 * a colored circle and, where allowed, a remove icon that passes the group and the member's
 * Profile to a RemoveGroupMemberListener. The list, group and shared view model are given once at
 * construction. The list is read by position on every bind, so a caller edits that same list and
 * then notifies the adapter. The remove icon depends on three things: the group has an access
 * code, the row is not the owner's, and the member is registered.
 */
package com.beltetro.infocenter.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.databinding.GroupMembersItemBinding;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenter.ui.SMFontAwesomeTextView;
import com.beltetro.infocenterservices.webapi.models.contacts.Profile;
import com.beltetro.timservices.webapi.model.group.Group;
import com.beltetro.timservices.webapi.model.group.Member;

import java.util.List;

public class GroupMembersAdapter extends RecyclerView.Adapter<GroupMembersAdapter.ViewHolder> {

    private List<Member> members;
    private Context context;
    private GroupMemberViewModel groupMemberViewModel;
    private final boolean isAspGroup;
    private final Group group;
    private final RemoveGroupMemberListener removeGroupMemberListener;

    public GroupMembersAdapter(Context context, GroupMemberViewModel viewModel, List<Member> members, Group group, RemoveGroupMemberListener removeGroupMemberListener) {
        this.context = context;
        this.groupMemberViewModel = viewModel;
        this.members = members;
        this.group = group;
        // if AccessCode is null it means we are dealing with ASP group
        this.isAspGroup = group.getAccessCode() == null;
        this.removeGroupMemberListener = removeGroupMemberListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        GroupMembersItemBinding groupMembersItemBinding;
        SMColorizedCircle memberInitial;
        SMFontAwesomeTextView deleteIcon;

        public ViewHolder(View itemView) {

            super(itemView);

            // The binding attaches to the row view that onCreateViewHolder already inflated rather
            // than inflating a new one; memberInitial and deleteIcon are looked up there, not in
            // this constructor.
            groupMembersItemBinding = DataBindingUtil.bind(itemView);

        }

        public GroupMembersItemBinding getGroupMembersItemBinding() {
            return groupMembersItemBinding;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_members_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.memberInitial = (SMColorizedCircle) view.findViewById(R.id.letter);
        viewHolder.deleteIcon = view.findViewById(R.id.actionIcon);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final Member member = members.get(position);
        viewHolder.getGroupMembersItemBinding().setViewModel(groupMemberViewModel);
        viewHolder.getGroupMembersItemBinding().setMember(member);
        // One view model is shared by every row, so after a binding pass it holds whichever member
        // was bound last.
        groupMemberViewModel.setMember(member);
        // Removal is offered only in groups with an access code and never on the owner's row; for
        // example, if the owner's user id is 7, member 7's row gets no icon.
        if (!isAspGroup && member.getProfile().getUserId() != group.getOwner().getUserId()) {
            //if not ASP group, show remove icon
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeGroupMemberListener.onRemoveGroupMemberClicked(v, group, member.getProfile());
                }
            });
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);

        } else {
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }

        // This block runs after the owner check so an unregistered member's icon stays hidden even
        // when the block above made it visible.
        if (!member.getProfile().isRegistered) {
            viewHolder.memberInitial.setColor(context.getResources().getColor(R.color.disable_gray));
            viewHolder.deleteIcon.setVisibility(View.GONE);
        } else {
            viewHolder.memberInitial.setColor(0);
        }
        viewHolder.memberInitial.setText(member.getProfile().getIconCharacters(), member.getProfile().getUserId());
    }

    @Override
    public int getItemCount() {
        // The size is read live from the shared list, so it changes as soon as the owner of that
        // list edits it.
        return members.size();
    }

    public interface RemoveGroupMemberListener {
        void onRemoveGroupMemberClicked(View view, Group group, Profile profile);
    }
}
