/*
 * Swaps a content view for a status panel that the layout does not have to declare. The panel is
 * inflated on the first show call and reused afterwards, so loading, error and empty states only
 * change its text, spinner and button, and hide brings the content back. The content view must
 * already have a parent when a show method is first called.
 */
package com.rd.yibao.view.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.yibao.activity.R;

/**
 * Shows a loading, error or empty state in place of a content view. The state view is added to
 * the content view's parent with a copy of the content's layout params, and the content is hidden
 * while it shows.
 */
public class LoadingHelper {

    private final View contentView;
    private View stateView;
    private ProgressBar progressBar;
    private TextView messageText;
    private Button actionButton;

    public LoadingHelper(View contentView) {
        this.contentView = contentView;
    }

    public void showLoading(String msg) {
        // A null listener hides the action button, so the loading state never offers one.
        showState(msg, true, null, null);
    }

    /** The button retries through listener. */
    public void showError(String msg, String buttonText, View.OnClickListener listener) {
        showState(msg, false, buttonText, listener);
    }

    /** The button is shown only when listener is not null. */
    public void showEmpty(String msg, String buttonText, View.OnClickListener listener) {
        // Empty and error use one layout and differ only in the text and button the caller passes.
        showError(msg, buttonText, listener);
    }

    public void hide() {
        if (stateView != null) {
            // If no show call has happened yet, hide only makes sure the content is visible.
            stateView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    private void showState(String msg, boolean loading, String buttonText, View.OnClickListener listener) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (stateView == null) {
            // With attachToRoot false, inflating against the parent gives the panel layout params
            // of the parent's type; it is then added by hand at the right index.
            stateView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.view_loading, parent, false);
            progressBar = (ProgressBar) stateView.findViewById(R.id.pb_loading);
            messageText = (TextView) stateView.findViewById(R.id.tv_loading_msg);
            actionButton = (Button) stateView.findViewById(R.id.bt_loading_action);
            // Placing the panel right after the content puts it in the content's spot in a
            // LinearLayout and draws it above the content in a FrameLayout or RelativeLayout. A
            // copy of the params is used so the two views do not share one params object.
            parent.addView(stateView, parent.indexOfChild(contentView) + 1, copyParams(contentView.getLayoutParams()));
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageText.setText(msg);
        actionButton.setText(buttonText);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        stateView.setVisibility(View.VISIBLE);
        // In a LinearLayout the state view takes the content's place; elsewhere it lies over the
        // content, which keeps its size so that siblings placed against it stay put.
        contentView.setVisibility(parent instanceof LinearLayout ? View.GONE : View.INVISIBLE);
    }

    private static ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams params) {
        // Subclasses are tested before MarginLayoutParams, because all three of these params types
        // extend it, and copying them as MarginLayoutParams would lose rules, weight or gravity.
        if (params instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params);
        } else if (params instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) params);
        } else if (params instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) params);
        } else if (params instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        // Plain params keep only the width and height.
        return new ViewGroup.LayoutParams(params);
    }
}
