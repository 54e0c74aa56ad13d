/*
 * Shows a screen for starting a one-to-one chat: first a list of chat users with a search field,
 * then, once a user is picked, that user's conversation with a message bar. The user list comes
 * from the launching intent, with blocked users removed, and typed text is sent to a remote user
 * search; only one search runs at a time, and the latest text waits until the running search ends.
 * Picking a user loads that user's locally kept messages, then asks the chat API for the first
 * page. A missing chat token triggers a token request, and a successful token response reloads
 * that page. Sending hands the text and the chosen user to ChatDetailActivity and closes this
 * screen.
 */
package com.obvizo.v2.core.chat.search.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.data.GBChatApiRequestUtils;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.detail.adapters.ChatDetailAdapter;
import com.obvizo.v2.core.chat.search.adapters.MessagesUsersListAdapter;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatNewMessageActivity extends GBNavbarActivity implements GBChatApiManager.GBChatApiSimpleListener, GBChatApiManager.GBChatOne2OneApiListener, GBChatApiManager.GBChatSearchApiListener {
    /**
     * Users shown in the list; replaced by each remote search result.
     */
    ArrayList<GBUserChat> usersList = new ArrayList<>();
    /**
     * Users from the intent with blocked ones removed, shown again when the search text is
     * cleared; until a search replaces usersList, both fields point to the same list object, since
     * remove_blocked returns its argument.
     */
    ArrayList<GBUserChat> originalUsersList = new ArrayList<>();

    /**
     * Recipient of the conversation; null while the user list is showing.
     */
    private GBUserChat user_tosend = null;
    private LinearLayout chose_user_layout;

    private ListView usersListView;
    private ListView messagesListView;
    private MessagesUsersListAdapter adapter;
    private ChatDetailAdapter message_adapter;
    private TextView buttonSend;
    private EditText chatText;
    private View postBar;
    private TextView nameHolder;
    private EditText searchText;

    private String firstPage;
    private String msg_txt;

    // Search
    String pendingTextSearch = "";
    /**
     * pendingTextSearch holds the latest typed text not yet sent, and currentTextSearched holds
     * the text of the search in flight, empty when none is running.
     */
    String currentTextSearched = "";

    /**
     * Token requests made since the last plain onRequestSuccess; getNewToken stops at 3.
     */
    private int number_tries = 0;

    /**
     * Messages of the chosen user's conversation, replaced by the adapter's merged list after each
     * response.
     */
    private List<GBChatMessage> messages = new ArrayList<>();
    /**
     * User ids whose entries remove_blocked drops from any user list.
     */
    private List<String> blocked_users = new ArrayList<>();

    /**
     * Open the new message screen
     *
     * @param context
     * @param sectionId
     * @param usersList chat users to list, may be null
     */
    public static void startActivity(final Context context, final String sectionId, final ArrayList<GBUserChat> usersList) {
        // Builds the launch intent; the user list is optional and onCreate treats its absence as
        // an empty list.
        Intent intent = new Intent(context, ChatNewMessageActivity.class);
        intent.putExtra("sectionId", sectionId);
        if (usersList != null) intent.putParcelableArrayListExtra("user_list", usersList);
        // Starting an activity from a context that is not an Activity needs a new task, or Android
        // refuses the start.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The forward slide is only applied when launched from an Activity; finish() plays the
        // matching back slide.
        if (context instanceof Activity) ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the lists are filtered, because remove_blocked checks against this list.
        blocked_users = GBChatApiManager.instance().getBlockedUsers();

        final Bundle extras = getIntent().getExtras();
        // Assumes the intent has extras, which startActivity always provides because it always
        // puts sectionId.
        mSectionId = extras.getString("sectionId");
        usersList = extras.getParcelableArrayList("user_list");
        if (usersList == null) usersList = new ArrayList<>();
        // Filters the intent list in place, so usersList is already free of blocked users here.
        originalUsersList = remove_blocked(usersList);

        View rootView = getLayoutInflater().inflate(R.layout.chat_new_message_activity, mContent, true);
        // Leaves room at the top for the navbar at its collapsed height, matching
        // isNavbarCollapsed returning true.
        rootView.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);

        final CommonNavbarButton backButton = CommonNavbarButton.createBackButton(this, mSectionId);
        mNavBar.addLeftButton(backButton, new View.OnClickListener() {
            public void onClick(View pView) {
                finish();
            }
        });
        mNavBar.setTitle(Languages.getNewMessage(), true);
        mNavBar.cleanLogoClickListeners();

        messagesListView = (ListView) findViewById(com.obvizo.v2.R.id.chat_list_messages);
        usersListView = (ListView) findViewById(com.obvizo.v2.R.id.chat_list_new_users);

        // Colors
        messagesListView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
        usersListView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailBackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailBackgroundopacity(mSectionId)));

        postBar = findViewById(com.obvizo.v2.R.id.post_message_layout);
        int postBarColor = UiUtils.addOpacity(Settings.getGbsettingsSectionDetailPostBarBackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailPostBarBackgroundopacity(mSectionId));
        postBar.setBackgroundColor(postBarColor);
        // The message bar stays hidden until a user is chosen; chooseUser shows it and cancelUser
        // hides it again.
        postBar.setVisibility(View.GONE);

        // search user by username
        searchText = (EditText) findViewById(com.obvizo.v2.R.id.editText_search_user);
        searchText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailPostbarButtonFontUrl(mSectionId)));
        searchText.setTextSize(Settings.getGbsettingsSectionsDetailPostbarButtonFontSize(mSectionId));
        searchText.setTextColor(Settings.getGbsettingsSectionsDetailPostbarButtonFontColor(mSectionId));
        searchText.requestFocus();

        // message text field
        int cornerRadius = UiUtils.convertDpToPixel(3.0f, this);
        chatText = (EditText) findViewById(com.obvizo.v2.R.id.message_edittext);
        chatText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailPostbarTextfontUrl(mSectionId)));
        chatText.setTextSize(Settings.getGbsettingsSectionsDetailPostbarTextfontSize(mSectionId));
        chatText.setTextColor(Settings.getGbsettingsSectionsDetailPostbarTextfontColor(mSectionId));
        chatText.setHintTextColor(Settings.getGbsettingsSectionsDetailPostbarTextfontColor(mSectionId));

        chatText.setBackground(UiUtils.createRectangleBackground(Settings.getGbsettingsSectionsDetailPostBarFieldBackgroundcolor(mSectionId), cornerRadius));
        chatText.setHint(Languages.getYourMessage());

        TextView to = (TextView) findViewById(com.obvizo.v2.R.id.text_to);
        to.setTextSize(13);
        to.setTextColor(Settings.getGbsettingsSectionsDetailPostbarButtonFontColor(mSectionId));
        to.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailPostbarButtonFontUrl(mSectionId)));
        to.setText(Languages.getAt());

        // Only ACTION_DOWN of Enter sends, so one key press does not send twice, once for down and
        // once for up; returning true keeps Enter from reaching the text field.
        chatText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // If the event is a key-down event on the "enter" button
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    sendChatMessage();
                    return true; }
                return false;
            }
        });

        nameHolder = (TextView) findViewById(com.obvizo.v2.R.id.name_holder);
        nameHolder.setTextColor(Settings.getGbsettingsSectionsDetailSenderTextFontColor(mSectionId));
        nameHolder.setBackground(UiUtils.createRectangleBackground(Settings.getGbsettingsSectionsDetailSenderBackgroundcolor(mSectionId), cornerRadius));

        chose_user_layout = (LinearLayout) findViewById(com.obvizo.v2.R.id.layout_chose_user);

        GBButton cancel = (GBButton) chose_user_layout.findViewById(com.obvizo.v2.R.id.cross_button);
        cancel.setTextColor(Settings.getGbsettingsSectionsDetailSenderTextFontColor(mSectionId));
        cancel.setBackground(UiUtils.createOvalBackground(Settings.getGbsettingsSectionsDetailSenderBackgroundcolor(mSectionId)));

        buttonSend = (TextView) findViewById(com.obvizo.v2.R.id.send_message_button);

        buttonSend.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailPostbarButtonFontUrl(mSectionId)));
        buttonSend.setTextSize(Settings.getGbsettingsSectionsDetailPostbarButtonFontSize(mSectionId));
        buttonSend.setTextColor(Settings.getGbsettingsSectionsDetailPostbarButtonFontColor(mSectionId));
        buttonSend.setText(Languages.getEnvoyer());

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendChatMessage();
            }
        });

        LinearLayout layout = (LinearLayout) findViewById(com.obvizo.v2.R.id.lay_send_message_to);
        layout.setMinimumHeight(chose_user_layout.getHeight());
        // Color
        layout.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailPostBarBackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailPostBarBackgroundopacity(mSectionId)));

        // adapter
        if (!blocked_users.isEmpty()) usersList = remove_blocked(usersList);

        adapter = new MessagesUsersListAdapter(mSectionId, usersList);
        usersListView.setAdapter(adapter);
        usersListView.setDividerHeight(0);

        // Positions are resolved through the adapter, so a tap picks from whatever list the
        // adapter holds after searches.
        usersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> pAdapterView, final View pView, final int pPosition, final long pId) {
                chooseUser(adapter.getUser(pPosition));
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Always keeps the newest text, so fast typing overwrites older unsent text
                // instead of queuing it.
                pendingTextSearch = searchText.getText().toString();
                if (Utils.isStringValid(pendingTextSearch)) {
                    launchSearchWithPendingKeyword();
                } else {
                    // Text that Utils.isStringValid rejects, such as cleared text, brings back the
                    // list from the intent without a network call.
                    adapter.updateListItems(originalUsersList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Sets the starting state: search field and user list visible, conversation and message
        // bar hidden.
        cancelUser(null);
    }

    /**
     * Removes, in place, every user whose id is in blocked_users, and returns the same list
     * object; with no blocked users or an empty list, the list is returned untouched.
     */
    private ArrayList<GBUserChat> remove_blocked(ArrayList<GBUserChat> chat_users_list) {
        if ((!blocked_users.isEmpty()) && (!chat_users_list.isEmpty())) {
            Iterator<GBUserChat> i = chat_users_list.iterator();
            while (i.hasNext()) {
                GBUserChat chat_user = i.next();
                // Iterator.remove is used because removing through the list during a for-each loop
                // would throw ConcurrentModificationException.
                if (blocked_users.contains(chat_user.getUserId())) i.remove();
            }
        }
        return chat_users_list;
    }

    private void sendChatMessage() {
        msg_txt = chatText.getText().toString();
        // Text rejected by Utils.isStringValid is ignored, and the screen stays open.
        if (!Utils.isStringValid(msg_txt)) return;

        ChatDetailActivity.startActivity(this, mSectionId, msg_txt, user_tosend);
        // Calls super.finish() directly, so the back-slide transition added in this class's
        // finish() is not applied.
        super.finish();
    }

    /**
     * Get One-to-One messages
     * @param url : for next-messages / first-page
     */
    private void getOne2OneMessages(String url) {
        // never ask for the first page if the current instance is missing the token
        if (GBChatApiManager.instance().getChatToken() != null)
            GBChatApiManager.instance().getOneToOneMessageAsync(url, user_tosend.getUserId(), this, false, messages);
        else getNewToken();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    /**
     * Chat API listeners
     */
    @Override
    public void onRequestSuccess() {
        // Resets the retry count and reloads the first page for the chosen user, if any, once a
        // token is obtained.
        number_tries = 0;
        getOne2OneMessages();
    }

    @Override
    public void onRequestSuccess(List<GBChatMessage> pMessages, String pNext, String pFirst, boolean pPaginate) {
        // The adapter returns the combined list, which becomes the list passed along with the next
        // page request.
        messages = message_adapter.updateListItems(pMessages, pPaginate);
        // Scrolls to the last row, where the newest message sits after the reversal in chooseUser.
        messagesListView.setSelection(message_adapter.getCount() - 1);
    }

    @Override
    public void onRequestFailed(List<GBChatMessage> pMessages, boolean pPaginate) {
        // Without a token, a new one is requested, and its success reloads the page; otherwise any
        // messages handed back with the failure are still shown.
        if (GBChatApiManager.instance().getChatToken() == null) getNewToken();
        else messages = message_adapter.updateListItems(pMessages, pPaginate);
    }

    @Override
    public void onRequestFailed() {
        if (GBChatApiManager.instance().getChatToken() == null) getNewToken();
    }

    public void getNewToken() {
        // At most 3 token requests are made between successes: number_tries goes 0, 1, 2, 3, and
        // then the check fails until onRequestSuccess resets it to 0.
        if (GBApiUserManager.instance().isLoggedIn() && number_tries < 3) {
            number_tries++;
            GBChatApiManager.instance().generateAuthTokenAsync(this);
        }
    }

    /**
     * Open a chat with a given user
     *
     * @param user
     */
    private void chooseUser(GBUserChat user) {
        user_tosend = user;
        chatText.requestFocus();
        // Local messages for this user, possibly null; the adapter is built with whatever is
        // returned.
        messages = GBChatApiManager.instance().processMessagesInitialization(user.getUserId());
        if (messages != null) {
            // Sorts by GBChatMessage's natural order and then reverses it, so the list runs in the
            // opposite of that order.
            Collections.sort(messages);
            Collections.reverse(messages);
        }
        // A new adapter for each chosen user, so messages of an earlier pick do not remain in the
        // list.
        message_adapter = new ChatDetailAdapter(mSectionId, messages, user.getUrlPhoto(), null);
        messagesListView.setAdapter(message_adapter);

        searchText.setVisibility(View.GONE);
        usersListView.setVisibility(View.GONE);
        postBar.setVisibility(View.VISIBLE);
        chose_user_layout.setVisibility(View.VISIBLE);
        messagesListView.setVisibility(View.VISIBLE);
        // Starts the view at the last row; for an empty list this is -1.
        messagesListView.setSelection(message_adapter.getCount() - 1);
        nameHolder.setText(user.getName());

        // get/update from network
        getOne2OneMessages();
    }

    /**
     * Get the first page of One-to-One messages for the chosen user
     */
    public void getOne2OneMessages() {
        // Does nothing while no user is chosen, so a token success in list mode does not request
        // messages.
        if (user_tosend != null) {
            // Always restarts from the first page URL built from the chosen user's id.
            firstPage = GBChatApiRequestUtils.getOneToOneFirstPageUrl(user_tosend.getUserId());
            getOne2OneMessages(firstPage);
        }
    }

    /**
     * Cancel the current chat and get back to the user list
     *
     * @param e
     */
    public void cancelUser(View e) {
        // Clearing the recipient makes getOne2OneMessages a no-op until another user is chosen.
        user_tosend = null;
        chatText.setText("");

        searchText.setVisibility(View.VISIBLE);
        usersListView.setVisibility(View.VISIBLE);
        postBar.setVisibility(View.GONE);
        // Moves the chosen-user bar back to its resting position in case it was shifted sideways.
        chose_user_layout.animate().translationX(0);
        chose_user_layout.setVisibility(View.GONE);
        messagesListView.setVisibility(View.GONE);
        nameHolder.setText("");
        nameHolder.requestFocus();
    }

    /**
     * Chat Users search listener
     */
    @Override
    public void onSearchRequestFailed() {
        // Frees the search slot but does not resend pending text; the next keystroke does that.
        currentTextSearched = "";
        // never ask again if the current instance is missing the token
        if (GBChatApiManager.instance().getChatToken() == null) getNewToken();
    }

    @Override
    public void onSearchRequestSuccess(Map<String, GBUserChat> userMap) {
        currentTextSearched = "";
        // Builds a fresh list from the map values, in the map's iteration order, leaving
        // originalUsersList unchanged.
        usersList = new ArrayList<>();
        for (Map.Entry<String, GBUserChat> entry : userMap.entrySet()) {
            GBUserChat user = entry.getValue();
            usersList.add(user);
        }
        usersList = remove_blocked(usersList);

        adapter.updateListItems(usersList);
        // Sends the text typed while this search ran; for example, typing "a", "ab", "abc" quickly
        // sends "a", keeps "abc" pending, and sends "abc" here once "a" returns.
        launchSearchWithPendingKeyword();
    }

    private void launchSearchWithPendingKeyword() {
        // Sends only when there is pending text and no search in flight, so at most one search
        // request is outstanding.
        if (Utils.isStringValid(pendingTextSearch) && !Utils.isStringValid(currentTextSearched)) {
            // Moves the text from pending to in flight, so later typing fills pending again
            // without sending.
            currentTextSearched = pendingTextSearch;
            pendingTextSearch = "";
            GBChatApiManager.instance().searchChatUsersListAsync(currentTextSearched, this);
        }
    }

    @Override
    public boolean isNavbarCollapsed() {
        // Keeps the navbar collapsed, matching the top padding applied in onCreate.
        return true;
    }
}
