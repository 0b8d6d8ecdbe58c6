package il.co.vellalor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

/**
 * Shows the terms of use over the first screen until the user approves them. It can't be
 * dismissed otherwise; approving stores the approval and closes it.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Activity activity) {
        super(activity);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_dialog);
        findViewById(R.id.approve_button).setOnClickListener(view -> {
            MyApp.setUserApproved(getContext(), true);
            dismiss();
        });
    }
}
