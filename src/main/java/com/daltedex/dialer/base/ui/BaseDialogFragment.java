/*
 * Common DialogFragment base type; it adds no behaviour of its own.
 */
package com.daltedex.dialer.base.ui;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
