/*
 * Shows either the user agreement or the privacy policy in a full-screen dialog, chosen by a flag
 * fixed at construction. The constructor loads the matching text asset and renders it as HTML. The
 * close icon, the back key and a touch outside all dismiss it. showDialog builds and shows one in
 * a single call.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ccvideo.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PrivacyProtocolDialog extends Dialog {
    /**
     * Selects both the asset file and whether the title is replaced.
     */
    private boolean isUserAgreement;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeView;

    public PrivacyProtocolDialog(@NonNull Context context, boolean isUserAgreement) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_private_protocal);
        this.isUserAgreement = isUserAgreement;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.tv_titile);
        contentView = (TextView) findViewById(R.id.private_content);
        closeView = (ImageView) findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // For the privacy policy, the title becomes the last four characters of the private_notice
        // string, and the user agreement keeps the layout's title. A string shorter than four
        // characters makes substring throw.
        if (!isUserAgreement) {
            final String privateNotice = getContext().getString(R.string.private_notice);
            titleView.setText(privateNotice.substring(privateNotice.length() - 4));
        }
        // A failed read yields an empty string, so the dialog opens with empty content instead of
        // failing.
        String content = loadProtocolText(context);
        //兼容解析
        contentView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH) :
                Html.fromHtml(content));
    }

    /**
     * readLine drops line breaks, so the lines are joined with nothing between them. Any visible
     * line structure has to come from HTML tags in the asset.
     */
    private String loadProtocolText(Context context) {
        InputStream is = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            StringBuffer sb = new StringBuffer();
            if (isUserAgreement) {
                is = context.getAssets().open("user_proto.txt");
            } else {
                is = context.getAssets().open("private_proto_ellite.txt");
            }

            reader = new InputStreamReader(is);
            bufferedReader = new BufferedReader(reader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Exceptions thrown while closing are printed and swallowed.
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    is.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when reading threw.
        return "";
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    public static void showDialog(Activity context, boolean isUserAgreement) {
        PrivacyProtocolDialog dialog = new PrivacyProtocolDialog(context, isUserAgreement);
        dialog.show();
    }
}
