package com.torbedor.base;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the host app's base fragment, which every plug-in page extends.
 */
public class FragmentBase extends Fragment {
}
