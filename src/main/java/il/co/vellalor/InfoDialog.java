/*
 * A cancelable dialog with no title that shows a view supplied by the caller and closes on the
 * first touch of that view. setContent installs the view, attaches the touch listener and shows
 * the dialog in one call.
 */
package il.co.vellalor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class InfoDialog extends Dialog
        implements
        View.OnClickListener, View.OnTouchListener {

    public Activity c;
    public Button yes, no;

    public InfoDialog(Activity activity) {
        super(activity);
        this.c = activity;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setContent(View view) {
        this.setTitle("");
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(view);
        view.setOnTouchListener(this);
        show();

        view.bringToFront();
    }

    @Override
    public void onClick(View v) {
        Log.d("TAG", "onClick");
        dismiss();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d("TAG", "onTouchEvent");
        dismiss();
        return true;
    }
}
