package com.obvizo.v2.core.users.v2.profile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen of the commerce profile (orders, infos, addresses, cards): loads the customer's data of
 * that kind from the user API and lists it, one title and text per row. An order row opens its
 * detail. Signed out, it makes way for the login, which reopens it. Opened from another app,
 * closing it goes to the app's home, unless it closes for that login.
 */
public class ProfileCustomerActivity extends Activity {

	/**
	 * The profile screens a link can name. NONE stands for any other name, and no link can select
	 * it.
	 */
	public enum ProfileScreenType {
		MYPUSHS, ORDERS, INFOS, ADDRESSES, MYCARDS, NONE;

		/** The screen named by a link's type (e.g. "orders"), NONE for any other. */
		public static ProfileScreenType getTypeLink(String typeLink) {
			for (ProfileScreenType type : values()) {
				// Matching ignores case, so "Orders" and "ORDERS" both give ORDERS. NONE is
				// skipped, so a link typed "none" still falls through to the NONE return.
				if (type != NONE && type.name().equalsIgnoreCase(typeLink))
					return type;
			}
			return NONE;
		}

		/** The screen named by a path part of a link's url, e.g. "orders" in ".../orders/12". */
		public static ProfileScreenType getTypeLinkFromUrl(String urlPart) {
			// Removes every slash, e.g. "/orders/" gives "orders". A null part stays null, and
			// equalsIgnoreCase(null) is false, so the result is NONE.
			return getTypeLink(urlPart == null ? null : urlPart.replace("/", ""));
		}
	}

	protected String mSectionId;
	/**
	 * The adapter is built on this very list. Rows are cleared and refilled in place, so the field
	 * must never point to another list.
	 */
	private final List<Map<String, String>> mRows = new ArrayList<>();
	private SimpleAdapter mAdapter;
	private TextView mEmptyText;

	public static void startActivity(Context context, ProfileScreenType screenType, String sectionId, boolean fromOtherApp) {
		Intent intent = new Intent(context, ProfileCustomerActivity.class);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("screenType", screenType);
		intent.putExtra("fromOtherApp", fromOtherApp);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_customer_activity);
		mSectionId = getIntent().getStringExtra("sectionId");
		findViewById(com.obvizo.v2.R.id.customer_container).setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		TextView title = (TextView) findViewById(com.obvizo.v2.R.id.customer_title);
		title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		title.setText(getScreenTitle());
		mEmptyText = (TextView) findViewById(com.obvizo.v2.R.id.customer_empty);
		mEmptyText.setText(Languages.getNoResults());
		mEmptyText.setVisibility(View.GONE);

		ListView list = (ListView) findViewById(com.obvizo.v2.R.id.customer_list);
		// Each row map feeds its "title" and "text" keys to the two lines of the platform row. The
		// "id" key is only read on click.
		mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2, new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2});
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRowClick(mRows.get(position));
			}
		});
		load();
		Utils.startActivityOnlyIfLoggedIn(this, mSectionId);
	}

	protected String getScreenTitle() {
		return Settings.getGbsettingsSectionsTitle(mSectionId);
	}

	protected void load() {
		// The enum's lower-case name is the API's data type, e.g. ORDERS asks for "orders".
		ProfileScreenType type = (ProfileScreenType) getIntent().getSerializableExtra("screenType");
		loadRows(type.name().toLowerCase(), null);
	}

	protected void onRowClick(Map<String, String> row) {
		// Only order rows lead anywhere. The row's "id" is the order id passed to the detail
		// screen.
		if (getIntent().getSerializableExtra("screenType") == ProfileScreenType.ORDERS)
			ProfileOrderDetailActivity.startActivity(this, mSectionId, row.get("id"), false);
	}

	/** Lists the answer's "items", each {id, title, text}. */
	protected void loadRows(String type, String id) {
		GBApiUserManager.instance().getCustomerData(type, id, new GBApiUserManager.GBApiResponseListener() {
			@Override
			public void onResponse(JsonNode response) {
				// Each answer replaces the whole list. With no "items", Jackson's path() gives a
				// missing node, which iterates as empty and shows the no-results text. Missing
				// fields read as "".
				mRows.clear();
				for (JsonNode item : response.path("items")) {
					Map<String, String> row = new HashMap<>();
					row.put("id", item.path("id").asText());
					row.put("title", item.path("title").asText());
					row.put("text", item.path("text").asText());
					mRows.add(row);
				}
				mAdapter.notifyDataSetChanged();
				mEmptyText.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFailure(String error) {
				// A failure leaves any earlier rows in place and shows the no-results text over
				// them.
				mEmptyText.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void finish() {
		// Home opens only when the screen was opened from another app and the user is signed in. A
		// close made for the login is therefore left alone, so the login can come back here.
		if (getIntent().getBooleanExtra("fromOtherApp", false) && GBAppUser.instance().isValid())
			GBLinksManager.instance().navigateToHome(this);
		super.finish();
	}
}
