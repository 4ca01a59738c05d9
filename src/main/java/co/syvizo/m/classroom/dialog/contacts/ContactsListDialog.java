/*
 * Shows a fullscreen dialog listing each email address found in the device contacts, with its
 * contact's display name and photo, and passes the tapped name and email to a caller-supplied
 * callback. The constructor builds the list and starts a background task. That task queries the
 * contacts provider for email rows and turns each row into a Contact. Back on the main thread it
 * hands the list to the adapter and hides the progress bar. Tapping a row fires the callback and
 * then dismisses the dialog.
 */
package co.syvizo.m.classroom.dialog.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.circle.CircleTransform;

import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class ContactsListDialog extends DialogBase {

    private static final LLog LOG = LLogImpl.getLogger(ContactsListDialog.class);

    /**
     * Columns read from each email data row: the owning contact's id, its display name and the
     * address itself. loadContactsFrom looks these up by column name, so the order here does not
     * affect the indexes it uses.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.DATA
    };

    /**
     * Receives the chosen contact's name and email at the moment of the click, just before the
     * dialog dismisses itself.
     */
    public interface Callback {

        void onContactClicked(String name, String email);

    }

    /**
     * One email row from the contacts provider. A contact with several addresses yields several
     * Contact objects that share the same id.
     */
    private static class Contact {

        long id;
        String name;
        String email;
        Uri photo;

        /**
         * Feeds the debug log written each time a row is bound.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Contact{");
            sb.append("id=").append(id);
            sb.append(", name='").append(name).append('\'');
            sb.append(", email='").append(email).append('\'');
            sb.append(", photo=").append(photo);
            sb.append('}');
            return sb.toString();
        }
    }

    private final Callback callback;
    private final ProgressBar progress;
    private final ContactsAdapter adapter;

    public ContactsListDialog(Context context, Callback callback) {
        super(context, R.layout.dialog_contacts_list, DialogType.FULLSCREEN_DIALOG);
        this.callback = callback;

        adapter = new ContactsAdapter();
        progress = ViewGetterUtils.findView(this, R.id.dialog_contacts_list_progress, ProgressBar.class);

        setTitleBackgroundColor(getContext().getResources().getColor(R.color.yellow_v4));
        setTitleTextAppearance(R.style.headline_light);
        setTitle(R.string.class_dialog_change_teacher_choose_contact_dialog_title);
        removeContentMargin();

        final RecyclerView view = ViewGetterUtils.findView(this, R.id.dialog_contacts_list_rv, RecyclerView.class);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);

        // The load starts as soon as the dialog is built, so the progress bar and adapter it
        // touches must be assigned before this line.
        new ContactsLoadingTask().execute();
    }

    private class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Contact> contacts = new ArrayList<>();

        /**
         * Keeps the given list itself and reports all of it as inserted at position 0, which
         * matches the adapter starting from its empty list.
         */
        private void setContacts(List<Contact> contacts) {
            this.contacts = contacts;
            notifyItemRangeInserted(0, contacts.size());
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Contact contact = contacts.get(position);
            LOG.d("Load contact: " + contact);
            ((TextView) holder.itemView.findViewById(R.id.browsing_contacts_item_name)).setText(contact.name);
            ((TextView) holder.itemView.findViewById(R.id.browsing_contacts_item_email)).setText(contact.email);
            // The listener captures this row's contact, so rebinding a recycled row replaces it
            // with a listener for the new contact.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, so the caller gets the choice while the
                    // dialog is still showing.
                    callback.onContactClicked(contact.name, contact.email);
                    ContactsListDialog.this.dismiss();
                }
            });

            ImageView photo = (ImageView) holder.itemView.findViewById(R.id.browsing_contacts_item_photo);
            // The same drawable serves both while the photo loads and when loading fails.
            Drawable placeholder = getContext().getResources().getDrawable(R.drawable.class_icon);
            // Picasso loads the photo off the main thread, applies CircleTransform and then places
            // the result in the row's image view.
            Picasso
                    .with(getContext())
                    .load(contact.photo)
                    .placeholder(placeholder) // while loading
                    .error(placeholder) // if load error
                    .transform(new CircleTransform())
                    .into(photo);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without attaching to the parent, because RecyclerView adds them
            // itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.browsing_contacts_item, parent, false));
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    private class ContactsLoadingTask extends AsyncTask<Void, Void, List<Contact>> {

        /**
         * Queries every email row with no filter and no sort order. A null cursor yields an empty
         * list, and the finally block closes the cursor even if reading it throws.
         */
        private List<Contact> loadContacts() {
            List<Contact> contacts = new ArrayList<>();
            ContentResolver cr = getContext().getContentResolver();
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    contacts = loadContactsFrom(cursor);
                } finally {
                    cursor.close();
                }
            }
            return contacts;
        }

        private List<Contact> loadContactsFrom(Cursor cursor) {
            final List<Contact> contacts = new ArrayList<>();
            // Phone and Email both name the shared contact columns, so these constants match the
            // Email columns requested in PROJECTION.
            final int contactIdIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            final int nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            final int emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.id = cursor.getLong(contactIdIdx);
                contact.name = cursor.getString(nameIdx);
                contact.email = cursor.getString(emailIdx);
                // Builds the photo URI from the contact id. For example, id 42 gives the Contacts
                // content URI followed by /42/photo, which Picasso reads through the content
                // resolver.
                contact.photo = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.id), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                contacts.add(contact);
            }
            return contacts;
        }

        @Override
        protected List<Contact> doInBackground(Void... params) {
            return loadContacts();
        }

        @Override
        protected void onPostExecute(List<Contact> contacts) {
            adapter.setContacts(contacts);
            progress.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }
    }


}
