/*
 * Home tab fragment. It inflates fragment_home once, keeps it in the inherited rootView, and
 * returns that same view on later onCreateView calls. On the first inflation it places a
 * MainNewsFragment into frame_news. Clicks on the view with id address open AddressManageActivity.
 */
package com.elmezo.rompnroll.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.fragment.BaseFragment;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.home.MainNewsFragment;
import com.elmezo.rompnroll.parentclub.AddressManageActivity;

public class MainFragment0 extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "MainFragment0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MainFragment0", "onCreateView");
        // Inflating only the first time keeps the view's state, and it stops a new
        // MainNewsFragment from replacing the one already shown each time the view is recreated.
        if (rootView == null) {
            // The view is inflated without a parent. Whoever receives it from onCreateView
            // attaches it.
            rootView = View.inflate(getApplicationContext(), R.layout.fragment_home, null);
            initView();
        } else {
            // A view can have only one parent, so returning it while still attached would throw
            // IllegalStateException. Only rootView is taken off that parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        initFragment();
    }

    private void initFragment() {
        FragmentManager manager = getFragmentManager();
        MainNewsFragment newsBaseFragment = new MainNewsFragment();
        // commit is asynchronous, so the replacement runs after this method has returned. It
        // happens only on the first inflation.
        manager.beginTransaction().replace(R.id.frame_news, newsBaseFragment).commit();
    }

    private void gotoAddressActivity() {
        Intent intent = new Intent(getActivity(), AddressManageActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the address id triggers navigation; clicks on any other view are ignored.
        switch (id) {
            case R.id.address:
                gotoAddressActivity();
                break;
            default:
                break;
        }
    }

}
