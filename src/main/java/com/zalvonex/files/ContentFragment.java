/*
 * Hosts the directory content area inside FilesActivity. onCreateView inflates the fragment layout
 * and adds a NavigationBar built for either a tablet or a compact layout. onActivityCreated then
 * looks up the ContentView and SelectionBar through the activity, hides the selection bar and
 * switches the content view to grid display. onResume forwards to the ContentView so that grid
 * column width is reapplied from settings. startSelectionMode wraps the content view in a new
 * SelectionMode, so it depends on onActivityCreated having set contentView first.
 */
package com.zalvonex.files;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalvonex.files.selection.SelectionBar;
import com.zalvonex.files.selection.SelectionMode;
import com.zalvonex.files.settings.DisplayType;

public class ContentFragment extends Fragment {

    private ContentView contentView;

    private FilesActivity activity;

    private SelectionBar selectionBar;

    private NavigationBar navigationBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (FilesActivity) getActivity();

        contentView = (ContentView) activity.findViewById(R.id.content);

        selectionBar = (SelectionBar) getActivity().findViewById(R.id.selectionBar);
        selectionBar.setVisibility(View.GONE);

        // Set default display type (grid)
        contentView.setDisplayType(DisplayType.GRID, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout result = (RelativeLayout) inflater.inflate(R.layout.fragment_content, container, false);

        Context context = getActivity();
        // The tablet flag is the inverse of the compact-layout setting, not a measurement of
        // screen size.
        final boolean forTablet = ! Device.useCompactLayout(context);
        navigationBar = new NavigationBar(context, forTablet);

        ViewGroup navigationContainer = (ViewGroup) result.findViewById(R.id.navigationBarContainer);
        navigationContainer.addView(navigationBar);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        contentView.onResume();
    }

    NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public void startSelectionMode() {
        SelectionMode selection = SelectionMode.create(contentView, activity);
        selection.start();
    }
}
