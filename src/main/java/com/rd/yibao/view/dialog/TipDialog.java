/*
 * Message dialog whose buttons have no behaviour of their own. setMessage fills in the text, and
 * until setOnClickListener is called, tapping either button does nothing.
 */
package com.rd.yibao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rd.yibao.activity.R;

/**
 * Tip with a cancel and a confirm button. Both clicks go to the listener given to
 * setOnClickListener, which tells them apart by id (bt_cancel, bt_comfirm) and dismisses.
 */
public class TipDialog extends Dialog {

    private TextView messageText;

    public TipDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_tip);
        messageText = (TextView) findViewById(R.id.tv_tip_message);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * The same listener goes on both buttons; calling again replaces it on both.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.bt_cancel).setOnClickListener(listener);
        findViewById(R.id.bt_comfirm).setOnClickListener(listener);
    }
}
