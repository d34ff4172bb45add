/**
 * Stand-in for Android-Toggle-Switch's ToggleSwitch, written for this app: a row of three buttons
 * labelled TERM1, TERM2 and OVERALL, one of them checked and highlighted. A tap checks that button and
 * calls the listener; setting the position from code does not.
 */
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToggleSwitch extends LinearLayout {

    /** Called when the user taps one of the buttons. */
    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    /**
     * The labels are fixed here, and the constructor reads nothing from attrs. The library's
     * ToggleSwitch takes its labels from XML attributes or a setter.
     */
    private static final String[] LABELS = {"TERM1", "TERM2", "OVERALL"};
    private static final int CHECKED_BACKGROUND = 0xFF3F51B5;
    private static final int CHECKED_TEXT = 0xFFFFFFFF;
    private static final int UNCHECKED_BACKGROUND = 0xFFE0E0E0;
    private static final int UNCHECKED_TEXT = 0xFF212121;

    private final TextView[] buttons = new TextView[LABELS.length];
    private int checkedPosition;
    private OnToggleSwitchChangeListener listener;

    public ToggleSwitch(Context context) {
        this(context, null);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LABELS.length; i++) {
            final int position = i;
            TextView button = new TextView(context);
            button.setText(LABELS[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            button.setClickable(true);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckedTogglePosition(position);
                    if (listener != null) {
                        listener.onToggleSwitchChangeListener(position, true);
                    }
                }
            });
            buttons[i] = button;
            addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        setCheckedTogglePosition(0);
    }

    public int getCheckedTogglePosition() {
        return checkedPosition;
    }

    public void setCheckedTogglePosition(int position) {
        checkedPosition = position;
        for (int i = 0; i < buttons.length; i++) {
            boolean checked = i == position;
            buttons[i].setSelected(checked);
            buttons[i].setBackgroundColor(checked ? CHECKED_BACKGROUND : UNCHECKED_BACKGROUND);
            buttons[i].setTextColor(checked ? CHECKED_TEXT : UNCHECKED_TEXT);
        }
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }
}
