/*
 * Update dialog filled from a CheckUpdateInfo title and description. The caller picks the mode
 * with setStatus, drives the download bar through setMaxProgress and updateProgress, and calls
 * setStatus again to switch from the prompt to the progress view.
 */
package com.rd.yibao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.server.info.CheckUpdateInfo;

/**
 * Update prompt. Status 0 is a forced update (confirm only, not cancelable), 1 an optional one
 * (cancel and confirm), 3 the download, which hides the buttons and shows its progress.
 */
public class VersionAlertDialog extends Dialog {

    private View cancelButton;
    private View confirmButton;
    private ProgressBar progressBar;

    public VersionAlertDialog(Context context, CheckUpdateInfo info) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_version_alert);
        ((TextView) findViewById(R.id.tv_version_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.tv_version_desc)).setText(info.getDescrip());
        cancelButton = findViewById(R.id.bt_cancel);
        confirmButton = findViewById(R.id.bt_comfirm);
        progressBar = (ProgressBar) findViewById(R.id.pb_version_progress);
    }

    /**
     * Both buttons share one listener, which tells them apart by view id.
     */
    public void setOnclickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
    }

    public void setStatus(int status) {
        // Any status other than 1 and 3, not only 0, gives the forced layout: no closing with the
        // back key, and only the confirm button.
        setCancelable(status == 1);
        cancelButton.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(status == 3 ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
    }

    /** Sets the download size that updateProgress counts towards. */
    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    public void updateProgress(int progress) {
        // progress is an absolute amount measured against the setMaxProgress value, not a step.
        progressBar.setProgress(progress);
    }
}
