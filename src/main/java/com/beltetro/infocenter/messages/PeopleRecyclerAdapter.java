/*
 * Shows a list of Person objects as colored initial circles and can mark one selected person.
 * Callers may set a small circle size and a click listener that every row shares. The size flag is
 * read when a holder is created, while the selected person is compared by id each time a row is
 * bound. Changes to either flag or person therefore appear only in rows created or bound
 * afterwards.
 */
package com.beltetro.infocenter.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetro.infocenter.R;
import com.beltetro.infocenter.ui.SMColorizedCircle;
import com.beltetro.infocenterservices.webapi.models.contacts.Person;

import java.util.List;

public class PeopleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Person> peopleList;
    /**
     * Read only in the ViewHolder constructor, so it must be set before any rows are created.
     */
    private boolean small;
    private Person selectPerson;
    private View.OnClickListener clickListener;
    /**
     * With this constructor no click listener is given, so rows are inflated with a null listener.
     */
    public PeopleRecyclerAdapter(List<Person> people) {
        this.peopleList = people;
    }
    public PeopleRecyclerAdapter(List<Person> people,View.OnClickListener clickListener) {
        this.peopleList = people;
        this.clickListener=clickListener;
    }

    public void setSmall(boolean b) {
        small=b;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The same listener instance is set on every row, and the holder's position is not passed
        // to it.
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.people_list_item, parent, false);
        view.setOnClickListener(clickListener);
        return new ViewHolder(view,parent.getContext());


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setPerson(peopleList.get(position));


    }

    @Override
    public int getItemCount() {
        return peopleList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SMColorizedCircle studentInitial;
        View selected;
        Person person;

        public ViewHolder(LinearLayout itemView, Context context) {
            super(itemView);

            // When the small flag is set, the circle gets a square size taken from the small
            // circle dimension resource.
            SMColorizedCircle studentInitial = ((SMColorizedCircle) itemView.findViewById(R.id.person_initial));
            if (small) {
                int sizeInPixels= (int) context.getResources().getDimension(R.dimen.circle_size_small);
                studentInitial.setLayoutParams(new LinearLayout.LayoutParams(sizeInPixels,sizeInPixels));
            }
            this.selected=itemView.findViewById(R.id.selected);
            this.studentInitial=studentInitial;

        }

        public void setPerson(Person person) {
            this.person=person;
            // The initials are upper-cased, and the person id is passed to the circle along with
            // them.
            studentInitial.setText(String.valueOf(person.getInitials()).toUpperCase(), person.getPersonId());

            // The marker is hidden first so a recycled row never keeps an earlier selection; it is
            // shown again only when the ids match.
            selected.setVisibility(View.GONE);

            if(selectPerson!=null){
                if(person.getPersonId()==selectPerson.getPersonId()){
                    selected.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Takes effect on the next bind, so the caller must notify the adapter to refresh rows that
     * are already visible.
     */
    public void setSelectPerson(Person selectPerson) {
        this.selectPerson=selectPerson;
    }
}
