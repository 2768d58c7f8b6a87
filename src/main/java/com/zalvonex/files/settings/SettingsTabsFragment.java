/*
 * Lists the settings tabs, preferences and about, as a single-choice list, and swaps the matching
 * fragment into R.id.placeholder. On creation it checks the first row and shows
 * PreferencesFragment; each click then replaces the placeholder with a new fragment for the
 * clicked position.
 */
package com.zalvonex.files.settings;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvonex.files.R;

@SuppressLint("NewApi")
public class SettingsTabsFragment extends ListFragment {

    /**
     * These row positions must match the order of the titles built in onActivityCreated.
     */
    private static final int PREFERENCES_TAB   = 0;
    private static final int PREFERENCES_RESOURCE = R.string.tab_settings_preferences;
    private static final int ABOUT_TAB   = 1;
    private static final int ABOUT_RESOURCE = R.string.tab_settings_about;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order must match the positions handled in onListItemClick().
        String[] titles = {
                getResources().getString(R.string.tab_settings_preferences),
                getResources().getString(R.string.tab_settings_about)
        };

        setListAdapter(new ArrayAdapter<String>(
                getActivity(),
                R.layout.item_settings,
                titles));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Row 0 is the preferences tab, which matches the fragment shown below.
        getListView().setItemChecked(0, true);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // This runs on every onActivityCreated, so a recreated fragment replaces whichever tab was
        // shown with preferences again.
        transaction.replace(R.id.placeholder, new PreferencesFragment());
        transaction.commit();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        FragmentManager fm = getFragmentManager();
        // Positions other than the two tabs do nothing, and each click creates a new fragment
        // instance, even for the tab already shown.
        switch (position) {
            case PREFERENCES_TAB: {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.placeholder, new PreferencesFragment());
                transaction.commit();
                break;
            }
            case ABOUT_TAB: {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.placeholder, new AboutFragment());
                transaction.commit();
                break;
            }
        }
    }

}
