/*
 * Abstract support Fragment base declaring only a static newInstance factory, which returns null.
 */
package org.jalbenex.android.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public static BaseFragment newInstance() {
        return null;
    }

}
