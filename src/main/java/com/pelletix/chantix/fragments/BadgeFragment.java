/*
 * Inflates the badge screen, reports a screen view with the stored user id, and links the header
 * icon to the drawer listener of a hosting LandingScreenActivity. The badge data arrives
 * asynchronously. onCreateView starts BadgeOperationAsyncTask with mCallback, the task hands a
 * RefreshResult to updateUI, and refreshUI builds a BadgesImageAdapter over the result's list and
 * sets it on gridView. gridView is the state shared between view creation and the callback, so it
 * is assigned before the task starts.
 */
package com.pelletix.chantix.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.activity.LandingScreenActivity;
import com.pelletix.chantix.adapter.BadgesImageAdapter;
import com.pelletix.chantix.asynctask.BadgeOperationAsyncTask;
import com.pelletix.chantix.interfaces.IrefreshUI;
import com.pelletix.chantix.models.BadgeInfo;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.utils.ChantixPreferences;
import com.pelletix.chantix.utils.LogUtil;
import com.pelletix.chantix.utils.TrackingHelper;

import java.util.ArrayList;

/**
 * Shows the user's badges in a grid.
 */
public class BadgeFragment extends Fragment {

    /**
     * Taken from LandingScreenActivity. It stays null under any other host, and then the drawer
     * icon gets no click handler.
     */
    private View.OnClickListener mDrawerIconClickListner;
    private final String TAG = "BadgeFragment";
    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate start");
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate end");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView start");
        View v = inflater.inflate(R.layout.badge_activity, container, false);

        TrackingHelper.trackingScreenName(getActivity(), getString(R.string.badge_pages_viewed), ChantixPreferences.getUserId());

        if (getActivity() instanceof LandingScreenActivity) {
            mDrawerIconClickListner = ((LandingScreenActivity) getActivity()).getDrawerOnClickListner();
        }
        ImageView mDrawerIcon = (ImageView) v.findViewById(R.id.action_toggle);
        TextView mTitleTextView = (TextView) v.findViewById(R.id.action_back);
        mDrawerIcon.setVisibility(View.VISIBLE);
        // With the title view set to GONE, the text assigned to it below is not shown while this
        // visibility stands.
        mTitleTextView.setVisibility(View.GONE);

        if (getActivity() != null) {
            if (getActivity() instanceof LandingScreenActivity) {
                mTitleTextView.setText(((LandingScreenActivity) getActivity()).getScreenTitle());
            }
        }
        if (mDrawerIconClickListner != null) {
            mDrawerIcon.setOnClickListener(mDrawerIconClickListner);
        }

        gridView = (GridView) v.findViewById(R.id.gridView);
        // A new task is started on every onCreateView, so recreating the view loads the badges
        // again.
        new BadgeOperationAsyncTask(v.getContext(), mCallback).execute("");

        LogUtil.i(TAG, "onCreateView end");
        return v;
    }

    private final IrefreshUI mCallback = new IrefreshUI() {

        @Override
        public void updateUI(RefreshResult result) {
            refreshUI(result);
        }
    };

    /**
     * shows the badge information from the result in the grid
     */

    private void refreshUI(RefreshResult result) {
        // A null list leaves the grid as it is. A non-null list, even an empty one, replaces any
        // earlier adapter, and the grid itself is then made not clickable.
        ArrayList<BadgeInfo> mBadgeInfoArrayList = result.getBadgeInfoList();
        if (mBadgeInfoArrayList != null) {
            BadgesImageAdapter badgesAdapter = new BadgesImageAdapter(getActivity(), mBadgeInfoArrayList);
            gridView.setAdapter(badgesAdapter);
            gridView.setClickable(false);
        }
    }

}
