package com.pelletix.chantix.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelletix.chantix.R;
import com.pelletix.chantix.adapter.NavDrawerListAdapter;
import com.pelletix.chantix.fragments.BadgeFragment;
import com.pelletix.chantix.fragments.MyMedsFragment;
import com.pelletix.chantix.fragments.MyQuitCalculatorFragment;
import com.pelletix.chantix.fragments.ResourceVaultFragment;
import com.pelletix.chantix.fragments.ScheduleFragment;
import com.pelletix.chantix.fragments.SettingsFragment;
import com.pelletix.chantix.fragments.TermsOfUseFragment;
import com.pelletix.chantix.interfaces.ChantixInterfaces;
import com.pelletix.chantix.models.NavDrawerItem;
import com.pelletix.chantix.utils.ChantixConstants;
import com.pelletix.chantix.utils.ChantixUtils;

import java.util.ArrayList;

/**
 * The hub: shows one screen in landing_content and a drawer list to switch screens. The drawer
 * positions 0 to 2 are the LANDING_LAUNCH_OPTIONS ordinals; the survey row, when shown, is last.
 */
public class LandingScreenActivity extends Activity implements ChantixInterfaces.OnReminderPopupCloseListners {

	private static final int SURVEY_POSITION = 7;
	private final ArrayList<NavDrawerItem> mDrawerItems = new ArrayList<NavDrawerItem>();
	private ListView mDrawerList;
	private String mScreenTitle;

	/**
	 * Set on the header icon of every hosted screen; shows or hides the drawer.
	 */
	private final View.OnClickListener mDrawerOnClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mDrawerList.setVisibility(mDrawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_screen_activity);

		mDrawerItems.add(new NavDrawerItem(getString(R.string.my_meds_side_menu), R.drawable.chantix1));
		mDrawerItems.add(new NavDrawerItem(getString(R.string.schedule_side_menu), R.drawable.schedulemed_active_icon));
		mDrawerItems.add(new NavDrawerItem(getString(R.string.resource_vault_side_menu), R.drawable.badge_resource_vault));
		mDrawerItems.add(new NavDrawerItem(getString(R.string.saving_calculator_title), R.drawable.quit_smoking_badge));
		mDrawerItems.add(new NavDrawerItem(getString(R.string.badges_side_menu), R.drawable.genericlocked_badge));
		mDrawerItems.add(new NavDrawerItem(getString(R.string.settings_side_menu), R.drawable.reminder_badge));
		mDrawerItems.add(new NavDrawerItem(getString(R.string.terms_and_condtion_title), R.drawable.terms_of_use_icon));
		if (ChantixUtils.showSurveyLinkInMenu()) {
			// The adapter hides the icon of this row.
			mDrawerItems.add(new NavDrawerItem(getString(R.string.survey_side_menu), 0));
		}

		mDrawerList = (ListView) findViewById(R.id.drawer_list);
		mDrawerList.setAdapter(new NavDrawerListAdapter(this, mDrawerItems));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == SURVEY_POSITION) {
					// SurveyActivity opens a new landing screen when it is left, so this one ends.
					Intent intent = new Intent(LandingScreenActivity.this, SurveyActivity.class);
					intent.putExtra(getString(R.string.url), ChantixConstants.CHANTIX_SURVEY_LINK);
					intent.putExtra(getString(R.string.string_title), getString(R.string.survey_side_menu));
					startActivity(intent);
					finish();
				} else {
					changeTab(position);
				}
			}
		});

		changeTab(getIntent().getIntExtra(ChantixConstants.LANDING_LAUNCH_MODE,
				ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		changeTab(intent.getIntExtra(ChantixConstants.LANDING_LAUNCH_MODE,
				ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A tapped program notification left its type here (DataHolder); its dialog opens once.
		int type = ChantixUtils.getShowExtraPopupType();
		if (type != 0) {
			ChantixUtils.setShowExtraPopupType(0);
			Intent intent = new Intent(this, NotificationHandlerActivity.class);
			intent.putExtra(getString(R.string.string_type), type);
			startActivity(intent);
		}
	}

	/**
	 * Shows the screen at this drawer position (0 to 2 are the LANDING_LAUNCH_OPTIONS ordinals);
	 * any other value shows My Meds.
	 */
	public void changeTab(int tab) {
		Fragment fragment;
		switch (tab) {
		case 1:
			fragment = new ScheduleFragment();
			break;
		case 2:
			fragment = new ResourceVaultFragment();
			break;
		case 3:
			fragment = MyQuitCalculatorFragment.newInstance();
			break;
		case 4:
			fragment = new BadgeFragment();
			break;
		case 5:
			fragment = new SettingsFragment();
			break;
		case 6:
			fragment = new TermsOfUseFragment();
			break;
		default:
			tab = ChantixUtils.LANDING_LAUNCH_OPTIONS.My_MED.ordinal();
			fragment = new MyMedsFragment();
			break;
		}
		// Set before the commit: the screen reads it while it creates its view.
		mScreenTitle = mDrawerItems.get(tab).getTitle();

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// MyMedsFragment put its details fragment at mymeds_fram with this manager, so it goes too.
		Fragment mymedsDetailsFrag = fragmentManager.findFragmentById(R.id.mymeds_fram);
		if (mymedsDetailsFrag != null) {
			fragmentTransaction.remove(mymedsDetailsFrag);
		}
		fragmentTransaction.replace(R.id.landing_content, fragment);
		fragmentTransaction.commit();
		mDrawerList.setVisibility(View.GONE);
	}

	public String getScreenTitle() {
		return mScreenTitle;
	}

	public View.OnClickListener getDrawerOnClickListner() {
		return mDrawerOnClickListner;
	}

	@Override
	public void onBadgeClose(ChantixUtils.BadgeType badgeType) {
		// The popup has already stored the badge; the landing screen stays as it is.
	}
}
