/*
 * Search panel that inflates view_search into itself and listens to its own input, buttons and
 * list. Every user action goes to one SearchViewListener: edits from afterTextChanged, the
 * keyboard's search key from onEditorAction, list taps from onItemClick and the cancel button from
 * onClick. The caller supplies the suggestion adapter and calls showNoResult after filling it.
 * Emptying the input by clear, reset or deletion hides both the list and the message. Nothing is
 * forwarded while no listener is set.
 */
package com.rd.yibao.view.layout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.yibao.activity.R;

/**
 * Search overlay: an input with clear and cancel buttons over a list of suggestions. Typing reports
 * the text, the suggestion list is filled by the caller's adapter, and an empty result shows the
 * no-result text instead of the list.
 */
public class SearchView extends LinearLayout implements View.OnClickListener, TextWatcher,
        TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    private EditText inputEdit;
    private View clearButton;
    private ListView resultList;
    private TextView noResultText;
    private SearchViewListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // Inflating with this as the root adds the layout's views as children, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.view_search, this);
        inputEdit = (EditText) findViewById(R.id.et_search_input);
        clearButton = findViewById(R.id.tv_search_clear);
        resultList = (ListView) findViewById(R.id.lv_search_result);
        noResultText = (TextView) findViewById(R.id.tv_search_no_result);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnEditorActionListener(this);
        clearButton.setOnClickListener(this);
        findViewById(R.id.bt_search_cancel).setOnClickListener(this);
        resultList.setOnItemClickListener(this);
    }

    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    public void setAutoCompleteAdapter(BaseAdapter adapter) {
        resultList.setAdapter(adapter);
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    /**
     * Focuses the input and opens the keyboard.
     */
    public void startSearch() {
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline to show the keyboard.
        imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Empties the input and hides the suggestions and the no-result text.
     */
    public void reset() {
        // setText runs afterTextChanged, so the listener also receives onSearchCleared here.
        inputEdit.setText("");
        resultList.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
    }

    public void showNoResult(boolean noResult) {
        noResultText.setVisibility(noResult ? View.VISIBLE : View.GONE);
        // The list and the message never show together; call this after the adapter holds the new
        // results.
        resultList.setVisibility(noResult ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_clear:
                // Emptying the text runs afterTextChanged, which hides the list and reports the
                // clear.
                inputEdit.setText("");
                break;
            case R.id.bt_search_cancel:
                if (listener != null) {
                    listener.onSearchClosed();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * A non-empty text is reported as changed; an emptied input is reported as cleared and hides
     * the suggestions.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The clear button shows only while there is text to clear.
        clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        if (text.length() == 0) {
            resultList.setVisibility(View.GONE);
            noResultText.setVisibility(View.GONE);
        }
        if (listener != null) {
            if (text.length() > 0) {
                // Called on every edit that leaves text, including each typed character.
                listener.onSearchTextChanged(text);
            } else {
                // onSearchCleared always receives an empty string.
                listener.onSearchCleared(text);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key is handled; returning false leaves other editor actions to their
        // default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
            // The submitted text may be empty.
            listener.onSearchSubmit(inputEdit.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Only the position is passed; the caller looks the item up in its own adapter.
            listener.onSearchItemClick(position);
        }
    }

    public interface SearchViewListener {
        void onSearchTextChanged(String text);

        void onSearchSubmit(String text);

        void onSearchCleared(String text);

        void onSearchItemClick(int position);

        /** The cancel button was tapped; the screen hides the overlay. */
        void onSearchClosed();
    }
}
