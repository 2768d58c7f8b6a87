package com.zalvonex.files.panel;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.History;
import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.vfs.Location;

/**
 * A listener for the {@link Panel}. Can be subscribed as refresh-listener and updates the bookmarks, after the user has used the panel to navigate
 */
public class BookmarkRefreshListener extends PanelListener {

	/**
	 * Bookmarks are refreshed after every successful or failed navigation; cancellation is not
	 * overridden and so leaves them unchanged.
	 */
	private final BookmarkFragment fragment;

	public BookmarkRefreshListener(BookmarkFragment fragment) {
		Check.notNull(fragment);
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.zalvonex.files.panel.PanelListener#onSuccess(com.zalvonex.vfs.Location
	 * , com.zalvonex.vfs.Location[], com.zalvonex.files.History, int)
	 */
	@Override
	public void onSuccess(final Location path, final Location[] files, final History history, final int operation) {
		Check.notNull(path);
		// The RefreshPanelTask operation constants run from 1 to 6, so every real operation is
		// positive.
		Check.positive(operation);

		if (fragment != null) {
			fragment.refresh();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalvonex.files.panel.PanelListener#onError(com.zalvonex.vfs.Location
	 * , com.zalvonex.files.History, int)
	 */
	@Override
	public void onError(final Location path, final History history, final int errorCode) {
		Check.notNull(path);
		// Errors trigger the same refresh as success, after Panel has already removed the failed
		// path from the history.
		fragment.refresh();
	}
}
