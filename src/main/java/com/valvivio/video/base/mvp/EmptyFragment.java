package com.valvivio.video.base.mvp;

import androidx.fragment.app.Fragment;

/** A fragment with no presenter, for panels that only host views. */
public class EmptyFragment extends Fragment {
}
