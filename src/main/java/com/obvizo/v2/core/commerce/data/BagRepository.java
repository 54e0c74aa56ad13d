package com.obvizo.v2.core.commerce.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.obvizo.v2.core.commerce.data.database.models.GBBagVariant;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's bag, kept on the device: its lines as LiveData (empty at start), and the number
 * of articles.
 */
public class BagRepository {

	private final MutableLiveData<List<GBBagVariant>> mListBagVariants = new MutableLiveData<List<GBBagVariant>>();

	BagRepository() {
		// Starts with an empty list, so getValue is not null before the first change.
		mListBagVariants.setValue(new ArrayList<GBBagVariant>());
	}

	public LiveData<List<GBBagVariant>> getListBagVariants() {
		return mListBagVariants;
	}

	/** The number of articles in the bag (the sum of the lines' quantities). */
	public int getListBagCount() {
		int count = 0;
		// Lines with quantities 2 and 3 give 5. No lines give 0.
		if (mListBagVariants.getValue() != null) {
			for (GBBagVariant bagVariant : mListBagVariants.getValue()) {
				count += bagVariant.quantity;
			}
		}
		return count;
	}
}
