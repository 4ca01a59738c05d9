/*
 * Builds a badge pager page from a Notification: newInstance puts it serialized into the
 * fragment's arguments, and onCreateView reads it back and shows its description in a plain
 * TextView.
 */
package co.syvizo.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.notification.Notification;

/**
 * One page of the statistics badge pager: shows the notification's description.
 */
public class BadgeFragment extends Fragment {

    /**
     * Key written by newInstance and read by onCreateView.
     */
    private static final String ARG_NOTIFICATION = "notification";

    public static BadgeFragment newInstance(Notification notification) {
        BadgeFragment fragment = new BadgeFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_NOTIFICATION, notification);
        // Arguments are kept when the system recreates the fragment, so the page can be rebuilt.
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the arguments from newInstance; without them getArguments() is null.
        Notification notification = (Notification) getArguments().getSerializable(ARG_NOTIFICATION);
        TextView textView = new TextView(getActivity());
        textView.setText(notification.getDescription());
        return textView;
    }
}
