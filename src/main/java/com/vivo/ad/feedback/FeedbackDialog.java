/*
 * Builds and shows a dialog that lists the ad's feedback reasons. Tapping a reason reports it
 * under the given request id, and the dialog then closes, as AlertDialog list items do. The
 * builder only collects values; show needs the ad item to be set first, because it reads its
 * feedback list.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.ReportUtil;

/**
 * description :负反馈弹窗，列出广告的反馈原因，选择一项即上报并关闭
 */
public class FeedbackDialog {

    public static class Builder {
        private Activity activity;
        private String requestId;
        private ADItemData adItemData;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnShowListener onShowListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        public AlertDialog show() {
            // Copied into an array so the click lambda can map the tapped index back to the reason
            // text; an empty list gives a dialog with only a title.
            String[] reasons = adItemData.getFeedbacks().toArray(new String[0]);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("不感兴趣")
                    .setItems(reasons, (d, which) ->
                            ReportUtil.report("feedback", adItemData, requestId, "reason", reasons[which]))
                    .setOnDismissListener(onDismissListener)
                    .create();
            // Set on the created dialog because the AlertDialog.Builder chain has no show-listener
            // setter.
            dialog.setOnShowListener(onShowListener);
            dialog.show();
            return dialog;
        }
    }
}
