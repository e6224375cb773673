package com.draronia.ablib.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Subclasses inflate rootView in onCreateView; bindView looks there, so it works before the view
 * is attached.
 */
public class BaseFragment extends Fragment {

    protected View rootView;
    private Context mAppContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that replies arriving after detach still have a context.
        mAppContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return mAppContext;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T bindView(int id) {
        return (T) rootView.findViewById(id);
    }
}
