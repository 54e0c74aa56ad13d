package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The callbacks of DataManager's asynchronous calls. All of them run on the main thread.
 */
public interface IDataManager {

	/** Progress and end of DataManager.init. */
	interface InitListener {
		/**
		 * Ends with 100, sent before onInitDone.
		 */
		void onInitProgress(int percentage);

		/**
		 * False when the settings couldn't be read or any step threw. True even if some images or
		 * fonts weren't downloaded.
		 */
		void onInitDone(boolean success);
	}

	/** A page of a section's items. */
	interface ItemsListener {
		void itemsRetrieved(ItemsContainer itemsContainer);

		void itemsNotRetrieved();
	}

	/** One item, asked for by id, url or user id. */
	interface OneItemListener {
		void itemRetrieved(GBLinkContextBundle linkContextBundle, GBItem item);

		void itemNotRetrieved(GBLinkContextBundle linkContextBundle);
	}

	/** An image downloaded to a local file (getItemPhoto). */
	interface ImageListener {
		void imageRetrieved(String id, String localFilePath);
	}

	/** A page of items; nextPage is the url of the next page, null on the last one. */
	class ItemsContainer {
		public String nextPage;
		/**
		 * Never null; empty for a page without items.
		 */
		public List<GBItem> items = new ArrayList<>();
	}
}
