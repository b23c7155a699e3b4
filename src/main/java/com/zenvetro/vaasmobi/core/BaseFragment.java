/*
 * Base fragment whose subclasses name their layout in layoutId(). onCreateView inflates that
 * layout without attaching it and binds the ButterKnife fields and listeners to it, so bound views
 * are ready by onViewCreated.
 */
package com.zenvetro.vaasmobi.core;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates layoutId() and binds it before the subclass's onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
