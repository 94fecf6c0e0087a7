/*
 * Hosts the medication screen. It inflates the layout, reports a screen view with the stored user
 * id, and shows the host's title and wires the drawer icon when the host is a
 * LandingScreenActivity. It then puts a new MyMedsDetailsFragment into the mymeds_fram container.
 * This class holds no medication data itself; it provides the frame and header for the child
 * fragment.
 */
package com.pelletix.chantix.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.TrackingHelper;

public class MyMedsFragment extends Fragment {


    private static final String TAG = "MyMedsFragment";
    /**
     * Taken from LandingScreenActivity. It stays null under other hosts, and then the icon is left
     * without a handler.
     */
    private View.OnClickListener mDrawerIconClickListner;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView start");
        View v = inflater.inflate(R.layout.chantix_screen, container, false);

        TrackingHelper.trackingScreenName(getActivity(), getString(R.string.mymeds_screen), ChantixPreferences.getUserId());

        if (getActivity() instanceof LandingScreenActivity) {
            mDrawerIconClickListner = ((LandingScreenActivity) getActivity()).getDrawerOnClickListner();
        }
        ImageView mDrawerIcon = (ImageView) v.findViewById(R.id.action_toggle);
        // The title here is looked up by txt_title and stays visible, and the host's screen title
        // is written into it.
        TextView mTitleTextView = (TextView) v.findViewById(R.id.txt_title);

        if (getActivity() != null) {
            if (getActivity() instanceof LandingScreenActivity) {
                mTitleTextView.setText(((LandingScreenActivity) getActivity()).getScreenTitle());
            }
        }
        if (mDrawerIconClickListner != null && mDrawerIcon != null) {
            mDrawerIcon.setOnClickListener(mDrawerIconClickListner);
        }

        // The child transaction is skipped while the host activity is finishing. Otherwise each
        // new view gets a fresh MyMedsDetailsFragment, which replaces whatever the container held.
        if (!getActivity().isFinishing()) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            Fragment mymedsFrag = new MyMedsDetailsFragment();
            fragmentTransaction.replace(R.id.mymeds_fram, mymedsFrag);
            fragmentTransaction.commit();
        }
        return v;
    }

}
