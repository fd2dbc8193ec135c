/*
 * Binds a list of contacts to rows that show a name, a phone number and a check box, and writes
 * each tick straight back into that contact's select flag. The adapter keeps the caller's list
 * itself, so the code that passed the list in reads the selection from the same objects.
 */
package com.obvedex.winner.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelContact;

import java.util.ArrayList;

/**
 * Contacts with a check box each; a tick sets the contact's select flag, which SMSActivity reads
 * from modelContacts.
 */
public class AdapterContact extends RecyclerView.Adapter<AdapterContact.ViewHolder> {
    public ArrayList<ModelContact> modelContacts = null;
    private Activity mActivity;

    /**
     * Stores the given list reference; no copy is made here.
     */
    public AdapterContact(Activity activity, ArrayList<ModelContact> modelContacts) {
        this.mActivity = activity;
        this.modelContacts = modelContacts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.adapter_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ModelContact modelContact = modelContacts.get(position);
        holder.textView_name.setText(modelContact.getName());
        holder.textView_phone.setText(modelContact.getPhone());
        // Cleared first, so setting the state of a recycled row does not reach the previous contact.
        holder.checkBox.setOnClickListener(null);
        // The checked state comes from the model on every bind, so a recycled row shows the flag
        // of the contact it is now bound to.
        holder.checkBox.setChecked(modelContact.isSelect());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check box has already toggled by the time onClick runs, so isChecked gives
                // the new state. The write goes to the contact captured at bind time, not to a
                // position.
                modelContact.setSelect(((CheckBox) v).isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelContacts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_name;
        private TextView textView_phone;
        private CheckBox checkBox;

        /**
         * Views are looked up once per inflated row and reused on each bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            textView_name = (TextView) itemView.findViewById(R.id.textView_contact_name);
            textView_phone = (TextView) itemView.findViewById(R.id.textView_contact_phone);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox_contact);
        }
    }
}
