/*
 * Shows an ArrayAdapter over friends in lv_friends, with an empty view. Typing in the keyword box
 * filters the adapter and shows the clear and cancel controls while any text is present. The
 * letter bar scrolls to the first entry, among those currently filtered, that starts with the
 * touched letter. onClick clears the search, hides the keyboard or closes the screen.
 */
package com.valvivio.video.activity_new.activity.message;

import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.observer.SimpleTextWatcher;
import com.valvivio.video.view.LetterSideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite Weibo friends: the list, a search box that filters it and a letter bar that jumps to the
 * first name of a letter. The friends would come from the Weibo SDK, whose stand-in has none.
 */
public class WeiboActivity extends BaseInjectActivity {
    AppCompatTextView tvCommonTitle;
    EditText etInviteKeywords;
    ImageView ivInviteDelete;
    Space invateSpace;
    TextView tvInvateCancel;
    View mInviteTop;
    LetterSideBar mLetterSideBar;
    /**
     * Backing list of the adapter, which is what the search filter and the letter jump work over.
     */
    private final List<String> friends = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView friendList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weibo;
    }

    @Override
    protected void initView() {
        tvCommonTitle.setText(R.string.invite_weibo_friends);
        friendList = findViewById(R.id.lv_friends);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, friends);
        friendList.setAdapter(adapter);
        friendList.setEmptyView(findViewById(R.id.tv_friends_empty));
        etInviteKeywords.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // One visibility value drives both controls: typing "a" shows them, and emptying
                // the box hides them.
                int searching = s.length() > 0 ? View.VISIBLE : View.GONE;
                ivInviteDelete.setVisibility(searching);
                tvInvateCancel.setVisibility(searching);
                // ArrayAdapter filters asynchronously; an empty text restores the full list.
                adapter.getFilter().filter(s);
            }
        });
        mLetterSideBar.setOnLetterTouchListener(letter -> {
            // Walks adapter positions, so during a search the jump only reaches matching names.
            for (int i = 0; i < adapter.getCount(); i++) {
                // Names are upper-cased before comparing, so "bob" matches the letter "B"; if
                // nothing matches, the position stays as it was.
                if (adapter.getItem(i).toUpperCase().startsWith(letter)) {
                    friendList.setSelection(i);
                    return;
                }
            }
        });
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_invite_delete) {
            // Clearing the text fires the watcher, which hides both controls and removes the
            // filter.
            etInviteKeywords.setText("");
        } else if (id == R.id.tv_invate_cancel) {
            // Cancel also hides the keyboard for the search box's window.
            etInviteKeywords.setText("");
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etInviteKeywords.getWindowToken(), 0);
        } else if (id == R.id.iv_common_back) {
            finish();
        }
    }
}
