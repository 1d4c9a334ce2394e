/*
 * Shows a hint dialog in the ShareDialog style whose layout is set in onCreate. Tapping the root
 * layout or the confirm button dismisses it. Taps on the text view are consumed there, so they
 * never reach the root's dismiss listener.
 */
package com.rd.yibao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.yibao.activity.R;

public class FixAllotHintDialog extends Dialog {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_fix_allot_hint);
        Button btnSure = (Button) findViewById(R.id.bt_sure);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        TextView textView = (TextView) findViewById(R.id.tv_text);
        // Swallow clicks on the text so they do not dismiss the dialog
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Any tap on the root layout that no child consumes lands here and closes the dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public FixAllotHintDialog(Context context) {
        // Applies the ShareDialog theme; the content view itself is set only when onCreate runs.
        super(context, R.style.ShareDialog);
        this.context = context;
    }

}
