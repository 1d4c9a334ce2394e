/*
 * Two-button confirmation dialog built from dialog_confirm. The constructor fills in the title and
 * hint and routes both buttons to the dialog itself; onClick then decides what each one does.
 */
package com.rd.yibao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rd.yibao.activity.R;

/**
 * Asks the user to confirm an action. Cancel only closes the dialog; confirm closes it and then
 * runs the given listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener confirmListener;

    public ConfirmDialog(Context context, String title, String hint, View.OnClickListener confirmListener) {
        super(context, R.style.Dialog);
        this.confirmListener = confirmListener;
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_confirm_title)).setText(title);
        ((TextView) findViewById(R.id.tv_confirm_hint)).setText(hint);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_comfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener runs with the dialog already closed, so it can open
        // another dialog. The listener receives the confirm button as its view.
        dismiss();
        if (v.getId() == R.id.bt_comfirm && confirmListener != null) {
            confirmListener.onClick(v);
        }
    }
}
