/*
 * Builds a title-less Dialog from a fixed layout. The caller sets the message, icon, button texts
 * and listeners on the public fields, calls setTitle, then create, which copies them into the
 * views. Later changes to the fields don't reach a dialog that is already created. contentView
 * points to the views of the latest create call, and DownloadCallback writes into it.
 */
package app.tv.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fastshop.fast5.R;

/**
 * 消息对话框: title, icon, message and up to two buttons, built from R.layout.dialog_message by create()
 */
public class MessageDialog {
    public Context context;
    public String message;
    public int iconRes;
    public String positiveText;
    public String negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public View contentView;
    /**
     * Stays 0 until setTitle is called; 0 is not a valid string resource for setText, so setTitle
     * must come before create.
     */
    private int titleRes;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

    public Dialog create() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        ((TextView) contentView.findViewById(R.id.dialog_title)).setText(titleRes);
        ((TextView) contentView.findViewById(R.id.dialog_message)).setText(message);
        ImageView icon = (ImageView) contentView.findViewById(R.id.dialog_icon);
        // An iconRes of 0 means no icon, and the view is hidden so it takes no space.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        bind(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        bind(dialog, R.id.dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        dialog.setContentView(contentView);
        return dialog;
    }

    private void bind(Dialog dialog, int id, String text, DialogInterface.OnClickListener listener, int which) {
        Button button = (Button) contentView.findViewById(id);
        // A null text hides the button. When a text is given, a listener must be set too, because
        // the click calls it directly, passing the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE
        // as an AlertDialog would.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(v -> listener.onClick(dialog, which));
    }
}
