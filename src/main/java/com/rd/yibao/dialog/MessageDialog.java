/*
 * Builds a styled Android Dialog from a custom layout with an optional title, message and up to
 * two text buttons. MessageDialogBuilder gathers strings and click listeners through chained
 * setters. create() inflates the layout, hides each part whose text was never set, and wires the
 * buttons to the listeners. Resource-id overloads resolve their text through the builder's Context
 * at the moment they are called. The builder keeps references to the views of the last dialog it
 * created.
 */
package com.rd.yibao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.yibao.activity.R;

/**
 * The two-argument constructor lets create() apply the R.style.Dialog theme.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class MessageDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to true, so a dialog built without setCancelable can be cancelled with back and
         * by touching outside.
         */
        private Boolean cancelable = true;

        /**
         * These view references are reassigned on every create(), so after building a second
         * dialog they point at the newer one.
         */
        private TextView titleText;
        private View titleDivider;
        private TextView messageText;
        private LinearLayout bottomLayout;
        private TextView positiveButton;
        private TextView cancelButton;
        private View buttonDivider;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public MessageDialogBuilder setMessage(int message) {
            // The text is looked up immediately, so the Context must be able to resolve the
            // resource when this setter runs, not only at create().
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public MessageDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置确定按钮的点击事件
         */
        public MessageDialogBuilder setPositiveButton(int positiveButtonText,
                                                        DialogInterface.OnClickListener listener) {
            // Passing a null listener still shows the button with this text, but tapping it does
            // nothing.
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public MessageDialogBuilder setPositiveButton(String positiveButtonText,
                                                        DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置取消按钮的点击事件
         */
        public MessageDialogBuilder setNegativeButton(int negativeButtonText,
                                                        DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public MessageDialogBuilder setNegativeButton(String negativeButtonText,
                                                        DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public MessageDialog create() {
            // Each call inflates a fresh layout and a new dialog, so one builder can produce
            // several independent dialogs from the same settings.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MessageDialog dialog = new MessageDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_builder, null);

            titleText = (TextView) layout.findViewById(com.zhy.autolayout.R.id.title);
            titleDivider = layout.findViewById(R.id.title_cut);
            messageText = (TextView) layout.findViewById(R.id.message);
            bottomLayout = (LinearLayout) layout.findViewById(R.id.ll_bottom_btn);
            positiveButton = (TextView) layout.findViewById(R.id.btn_positive);
            cancelButton = (TextView) layout.findViewById(R.id.btn_cancel);
            buttonDivider = layout.findViewById(R.id.btn_cut);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the title
            if(title != null){
                // A null title hides both the title and its divider line. An empty string still
                // counts as set and keeps both visible.
                titleText.setText(title);
            } else {
                titleText.setVisibility(View.GONE);
                titleDivider.setVisibility(View.GONE);
            }
            // set the positive button
            // 设置确定按钮的内容，没有时隐藏
            if (positiveText != null) {
                // set the positive button text and click listener
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    // The listener receives the dialog and BUTTON_POSITIVE. Nothing here dismisses
                    // the dialog, so the listener has to call dismiss() if the dialog should
                    // close.
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // With no positive text the button is removed with GONE, so the remaining button
                // can take its space.
                positiveButton.setVisibility(View.GONE);
            }

            // set the negative button
            // 设置取消按钮的内容，没有时隐藏
            if (negativeText != null) {
                // set the negative button text and click listener
                cancelButton.setText(negativeText);
                if (negativeListener != null) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // As with the positive button, the dialog stays open unless
                            // negativeListener dismisses it.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                cancelButton.setVisibility(View.GONE);
            }
            // Same rule as the title: only null hides the message view.
            if (message != null) {
                // set the message
                messageText.setText(message);
            } else {
                messageText.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            // Outside-touch cancelling is switched on only when cancelable is true. When it is
            // false, setCanceledOnTouchOutside is not called at all.
            if(cancelable)dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
