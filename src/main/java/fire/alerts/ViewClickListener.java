/*
 * A click handler whose kind selects both the target's type and the action: show MainActivity's
 * sources dialog, call M on the target, clear a text field, call u on a w1.j_2 target, or toggle
 * password visibility. The target is cast without a check, so it must match the kind given at
 * construction.
 */
package fire.alerts;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pt.torvanix.app.MainActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Editable text;
        switch (this.kind) {
            case 0:
                ((MainActivity) this.target).showSourcesDialog();
                return;
            case 1:
                ((com.google.android.material.datepicker.m_2) this.target).M();
                throw null;
            case 2:
                textfield.ClearIconDelegate delegate = (textfield.ClearIconDelegate) this.target;
                EditText editText = delegate.editText;
                // Without an edit text, clearing is skipped and refreshIconState() is not called either.
                if (editText != null) {
                    text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    delegate.refreshIconState();
                }
                return;
            case 3:
                ((w1.j_2) this.target).u();
                return;
            default:
                textfield.PasswordToggleDelegate passwordDelegate = (textfield.PasswordToggleDelegate) this.target;
                TextView textView = passwordDelegate.editText;
                if (textView != null) {
                    // The cursor position is read before the transformation changes and restored
                    // afterwards; a value of -1, meaning no selection, skips the restore.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordDelegate.editText;
                    // A field that is currently masked becomes plain text, and any other state,
                    // including no transformation at all, becomes masked.
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordDelegate.editText.setTransformationMethod(null);
                    } else {
                        passwordDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.editText.setSelection(selectionEnd);
                    }
                    passwordDelegate.refreshIconState();
                    return;
                }
                return;
        }
    }
}
