/*
 * Shows the signed-in account page of a TV-style settings screen and steers its remote-control
 * navigation. onCreateView inflates the layout and binds the views. onResume marks the fragment
 * ready and fills the account, status and expiry text from AuthManager.authInfo. Static helpers
 * build the rounded state drawables and the option-button row from the JSON in
 * AppConfig.optionsJson. Option buttons, their image URLs and the selected tag are kept in shared
 * static lists and fields, and static code reaches the live instance through getFragment();
 * onClick and onKey then react to clicks and D-pad keys using "0"/"1" string flags.
 */
package app.user.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import app.Logger;
import app.data.AuthManager;
import app.data.AuthRequestTask;
import app.media.image.ImageLoader;
import app.util.PrefUtil;
import app.settings.BaseFragment;
import app.settings.LiveFragment;
import app.settings.SettingFragment;
import app.settings.UserFragment;
import app.settings.VodFragment;
import app.tv.core.AppConfig;
import app.tv.core.Constants;
import app.tv.core.FeatureFlags;
import app.tv.core.data.ChannelCache;

import brand.assets.image.provider.logo.ProviderLogo;

import com.fastshop.fast5.R;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;

import common.state.options.OptionLists;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;

public class UserCenterFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener {
	/**
	 * URL of the image for the option clicked last; onClick picks it from OptionLists.imageUrls at
	 * the clicked entry's index, and loadCurrentImage reads it.
	 */
	public static String currentUrl;
	/**
	 * Static view fields like this one are reassigned by each onCreateView, so they refer to the
	 * most recently inflated layout.
	 */
	public static RelativeLayout backgroundLayout;
	public RelativeLayout servicePeriodPanel;
	public Button selectedButton;
	public LinearLayout contentLayout;
	public VideoView videoView;
	public ImageView stackImage;
	/**
	 * "0"/"1" flag: a right key-up on the last option button clicks it and sets "1", so repeated
	 * right presses click only once; left presses and key-ups in the button row set it back to
	 * "0".
	 */
	public static String rightPressed = "0";
	/**
	 * "0"/"1" flag for left presses on the selected option: the first left key-up clicks the
	 * button and sets "1", and the next one moves focus to the settings tab; right presses and
	 * other row key-ups reset it.
	 */
	public static String pendingClick = "0";
	/**
	 * Only read here: when the status code is "0", an option click loads the image only while this
	 * is "0".
	 */
	public static String loadedFlag = "0";
	/**
	 * Tag (the entry label) of the option chosen by selectFirstOption; onKey compares against it
	 * to detect a left press on that option.
	 */
	public static Object selectedTag;
	public static TextView noticeText;
	/**
	 * Set to "1" once loadCurrentImage has shown an image; later calls do nothing until something
	 * sets it back to "0".
	 */
	public static String imageLoaded = "0";
	public static LinearLayout statusLayout;
	public static LinearLayout accountLayout;
	public ImageView providerIcon;
	public TextView serviceNameText;
	public TextView resellerText;
	public TextView usernameText;
	public TextView userStatusText;
	public TextView expireTimeText;
	public TextView expireNoticeText;
	public TextView phoneText;
	public TextView websiteText;
	public LinearLayout optionLayout1;
	public LinearLayout optionLayout2;
	public LinearLayout optionLayout0;
	public LinearLayout supportOptionLayout;
	public LinearLayout buttonContainer;
	/**
	 * False until the first onResume, so refreshUserInfo does nothing before then.
	 */
	public boolean ready = false;
	public Button logoutButton;

	/**
	 * Needs OptionLists.buttons to be non-empty, because get(0) throws otherwise. performClick
	 * runs onClick for the first option, which selects it and may load its image; the tag is
	 * recorded afterwards so onKey can recognise that button.
	 */
	public static void selectFirstOption() {
		Button button = OptionLists.buttons.get(0);
		button.performClick();
		selectedTag = button.getTag();
		getFragment().selectedButton = button;
	}

	/**
	 * Changes the button only when the logout feature is on, the button exists and its visibility
	 * differs from the request. Hiding uses GONE, so the hidden button takes no space.
	 */
	public void setLogoutVisible(boolean visible) {
		if (FeatureFlags.logoutEnabled && logoutButton != null && logoutButton.getVisibility() != View.VISIBLE && visible) {
			logoutButton.setVisibility(View.VISIBLE);
		} else if (FeatureFlags.logoutEnabled && logoutButton != null && logoutButton.getVisibility() == View.VISIBLE && !visible) {
			logoutButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ready = true;
		Logger.log("");
		Logger.log("");
		refreshUserInfo();
	}

	/**
	 * Fills account details only when AuthManager.authInfo and its service are present; otherwise
	 * the views keep their previous text. Relies on the views bound in onCreateView.
	 */
	public void refreshUserInfo() {
		Logger.log("");
		Logger.log("");
		if (!ready) {
			Logger.log("");
			Logger.log("");
			return;
		}
		if (AuthManager.authInfo != null && AuthManager.authInfo.service != null) {
			// Resets to the normal colour first, because a disabled account turns the text red
			// below and a later refresh has to undo that.
			userStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.user_center_txt_color));
			if (AuthManager.authInfo.user != null) {
				String userName = AuthManager.authInfo.user.user_name;
				if (userName != null) {
					// Removes the configured user-name prefix so only the bare name is shown.
					userName = userName.replace(FeatureFlags.userNamePrefix, "");
					usernameText.setText(userName);
				}
				SopCast.ia = userName;
				usernameText.setSelected(true);
				// Status defaults to enabled, with "1" written to SopCast.dg. A user_status of -1
				// gives registered with "3", and 0 gives disabled with "0" and red text; any other
				// value keeps enabled.
				String status = getResources().getString(R.string.user_status_enabled);
				SopCast.dg="1";
				if (AuthManager.authInfo.user.user_status == -1) {
					status = getResources().getString(R.string.user_status_registered);
					SopCast.dg="3";
				} else if (AuthManager.authInfo.user.user_status == 0) {
					status = getResources().getString(R.string.user_status_disabled);
					SopCast.dg="0";
					userStatusText.setTextColor(Color.RED);
				}
				userStatusText.setText(status);

				if (AuthManager.authInfo.user.EndTime > 0) {
					SopCast.da = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(AuthManager.authInfo.user.EndTime);
					expireTimeText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
							.format(AuthManager.authInfo.user.EndTime));
					// Whole hours left until EndTime, using the local clock corrected by
					// PrefUtil.timeOffset; integer division truncates. Example: 50 hours left
					// gives day 2 and hour 2, so the day message shows 2; 20 hours left gives day
					// 0, so the hour message shows 20.
					long time = (AuthManager.authInfo.user.EndTime - (System.currentTimeMillis() + PrefUtil.timeOffset)) / 3600 / 1000;
					int day = (int) (time / 24);
					int hour = (int) (time % 24);
					// An expired account gives negative values, e.g. -30 hours gives day -1 and
					// hour -6. Both are clamped to 0, so the hour message shows 0.
					if (day < 0) {
						day = 0;
					}
					if (hour < 0) {
						hour = 0;
					}
					if (day == 0) {
						expireNoticeText.setText(String.format(getString(R.string.service_expire_info_hours), hour));
					} else {
						expireNoticeText.setText(String.format(getString(R.string.service_expire_info), day));
					}
				} else {
					expireTimeText.setText(getResources().getString(R.string.nolimit));
				}
			}

			// Service type 1 replaces any expiry notice set above with the demo-service message
			// and forces the notice visible.
			if (AuthManager.authInfo.service.type == 1) {
				expireNoticeText.setVisibility(View.VISIBLE);
				expireNoticeText.setText(getResources().getString(R.string.demo_service));
			}

			serviceNameText.setVisibility(View.VISIBLE);
			// Each label gets under(): the two strings are joined and decoded twice as Base64.
			serviceNameText.setText(under("", ""));
			resellerText.setVisibility(View.VISIBLE);
			resellerText.setText(under("", ""));
			phoneText.setVisibility(View.VISIBLE);
			phoneText.setText(under("", ""));
			websiteText.setVisibility(View.VISIBLE);
			websiteText.setText(under("", ""));
			providerIcon.setVisibility(View.VISIBLE);

			// The embedded Base64 logo is decoded into a new bitmap on each refresh.
			byte[] bytes = Base64.decode(ProviderLogo.base64(), Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			providerIcon.setImageBitmap(bitmap);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle SavedInstanceState) {
		// Inflated without a parent; the returned view is attached by the fragment machinery.
		View view = inflater.inflate(R.layout.userviewpager_loginsuccess, null);
		logoutButton = (Button) view.findViewById(R.id.logout);
		logoutButton.setOnClickListener(this);
		logoutButton.setOnKeyListener(this);
		buttonContainer = ((LinearLayout) view.findViewById(R.id.b_container));
		serviceNameText = ((TextView) view.findViewById(R.id.service_name));
		noticeText = ((TextView) view.findViewById(R.id.sawq));
		statusLayout = ((LinearLayout) view.findViewById(R.id.stst));

		accountLayout = ((LinearLayout) view.findViewById(R.id.hgog));
		accountLayout.setOnClickListener(this);
		accountLayout.setOnKeyListener(this);

		providerIcon = ((ImageView) view.findViewById(R.id.provider_icon_up));
		videoView = ((VideoView) view.findViewById(R.id.video_view2));
		stackImage = ((ImageView) view.findViewById(R.id.stackimage));
		stackImage.setOnClickListener(this);
		stackImage.setOnKeyListener(this);
		resellerText = ((TextView) view.findViewById(R.id.reseller));
		usernameText = ((TextView) view.findViewById(R.id.username));
		userStatusText = ((TextView) view.findViewById(R.id.user_status));
		expireTimeText = ((TextView) view.findViewById(R.id.expire_time));
		expireNoticeText = ((TextView) view.findViewById(R.id.expire_notice));
		phoneText = ((TextView) view.findViewById(R.id.phone));
		websiteText = ((TextView) view.findViewById(R.id.website));
		optionLayout1 = ((LinearLayout) view.findViewById(R.id.mm1));

		optionLayout2 = ((LinearLayout) view.findViewById(R.id.mm2));

		optionLayout0 = ((LinearLayout) view.findViewById(R.id.mm0));


		supportOptionLayout = ((LinearLayout) view.findViewById(R.id.supoption));

		backgroundLayout = ((RelativeLayout) view.findViewById(R.id.hjbg));
		servicePeriodPanel = ((RelativeLayout) view.findViewById(R.id.servie_period_panel));
		if (!FeatureFlags.showServicePeriod) {
			servicePeriodPanel.setVisibility(View.GONE);
		}

		// With logout disabled the button is removed, and the service name becomes focusable
		// instead.
		if (!FeatureFlags.logoutEnabled) {
			logoutButton.setVisibility(View.GONE);
			serviceNameText.setFocusable(true);
		}

		// Texts and backgrounds come from static values on the activity class; the create* helpers
		// modify the drawables passed to them in place.
		noticeText.setText(SopCast.ge);
		statusLayout.setBackground(createRoundedStateDrawable(SopCast.statusDrawable));
		accountLayout.setBackground(createFocusDrawable(SopCast.accountFocusDrawable));
		logoutButton.setBackground(createFocusDrawable(SopCast.logoutFocusDrawable));
		SopCast.setBackgroundBitmap(SopApplication.instance.getApplicationContext(),SopCast.backgroundPicture,backgroundLayout);

		return view;
	}

	@Override
	public void onClick(View view) {
		// Routes by view id. The stacked image jumps to the tab for the selected option's type
		// code, the account row opens the settings page, and logout clears the session and exits.
		// Any other view is treated as an option button.
		int viewId = view.getId();
		if (viewId == R.id.stackimage) {
			selectRadioForType(getSelectedOptionCode());
		} else if (viewId == R.id.hgog) {
			SopCast.getInstance().mainPager.setCurrentItem(Constants.PAGE_SETTINGS);
			SettingFragment.staticPlayerLayout.requestFocus();
			SopCast.getInstance().settingsRadio.setChecked(true);
		} else if (viewId == R.id.logout) {
			// Clears the HTTP cache, session helper, channel cache and in-memory auth, then
			// removes the stored session, login, auth, service and user keys before committing.
			CacheManager.CacheManagerHolder.instance.clear();
			SopCast.sessionHelper.reset();
			ChannelCache.entries = null;
			AuthManager.authInfo = null;
			PrefUtil.remove(Constants.KEY_SESSION);
			PrefUtil.remove(Constants.KEY_LOGIN);
			PrefUtil.remove(Constants.KEY_AUTH);
			PrefUtil.remove(Constants.KEY_SERVICE);
			PrefUtil.remove(Constants.KEY_USER);
			PrefUtil.commit();
			SopCast activity = (SopCast) getActivity();
			SopCast.handler.sendEmptyMessage(83);
			 // Returns the UI to the first login page of the user tab, with input and message
			 // cleared and logout hidden.
			 activity.mainPager.setCurrentItem(Constants.PAGE_USER);
			 UserFragment userFragment = (UserFragment) activity.pageAdapter.userPage;
			 userFragment.userCenterFragment.setLogoutVisible(false);
			 userFragment.loginPager.setCurrentItem(0);
			 userFragment.loginFragment.resetInput();
			 userFragment.loginFragment.messageText.setText("");
			 LoginFragment.ss("", FeatureFlags.loginServer = LoginFragment.ga(0));
			 LoginFragment.ss("", FeatureFlags.loginAccount = LoginFragment.ga(1));
			 LoginFragment.ss("", FeatureFlags.userNamePrefix = LoginFragment.ga(2));
			 LoginFragment.ss("", FeatureFlags.loginExtra = LoginFragment.ga(3));
			// Ends the process at once, so nothing after it runs; the preference commit above has
			// to come before it.
			System.exit(0);
		} else {
			try {
				JSONObject json = new JSONObject(AppConfig.optionsJson);
				// Option JSON layout read here: key "3" holds an array whose element 1 is the
				// entry list, and each entry is an array whose first item is its label. A button's
				// tag is that label.
				int size = json.getJSONArray("3").getJSONArray(1).length();
				int index = 0;
				for(int i=0;i < size;i++) {
					JSONArray entry = json.getJSONArray("3").getJSONArray(1).getJSONArray(i);
					String xuhao =entry.getString(0);
					// Each button is deselected while searching, so only the clicked one ends up
					// selected. If no label matches, index stays 0 and the first entry's URL is
					// used.
					OptionLists.buttons.get(i).setSelected(false);
					if (view.getTag().equals(xuhao)){
						index = i;
					}
				}
				Button button = (Button) view;
				selectedButton = button;
				button.requestFocus();
				button.requestFocusFromTouch();
				button.setSelected(true);
				// Relies on OptionLists.imageUrls sharing indexes with the JSON entries, as filled
				// by buildOptionButtons.
				currentUrl = OptionLists.imageUrls.get(index);
				SopCast.refreshSelection(SopCast.getInstance());
				// Status code "1" always loads the image, and "0" loads it only while loadedFlag
				// is "0". Any other code, such as "3", leaves the loading view as it is.
				if (SopCast.dg.equals("1")) {
					getFragment().loadCurrentImage(); 
					SopCast.getInstance().loadingView.setVisibility(View.GONE);
				}
				if (SopCast.dg.equals("0")) {
					if(loadedFlag.equals("0")) {
						getFragment().loadCurrentImage();
					}
					SopCast.getInstance().loadingView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
		int action = keyEvent.getAction();
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Right is swallowed on the logout button and the stacked image, so focus cannot leave
			// them to the right.
			if (logoutButton.hasFocus()) {
				return true;
			} else if (stackImage.hasFocus()) {
				return true;
			}
			else if (lastOptionButton.hasFocus()) {
				pendingClick = "0";
				if (action == KeyEvent.ACTION_UP) {
					if(rightPressed.equals("0")) {
						v.performClick();
						rightPressed = "1";
					}
					return false;
				} else {
					return true;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Applies only when the key came from the selected option, i.e. its tag matches
			// selectedTag.
			if (buttonContainer.hasFocus() && v.getTag().equals(selectedTag)) {
				rightPressed = "0";
				if (action == KeyEvent.ACTION_UP) {
					if(pendingClick.equals("0")) {
						v.performClick();
						pendingClick = "1";
						return false;
					} else {
						RadioButton localRadioButton = SopCast.getInstance().settingsRadio;
						localRadioButton.requestFocus();
						localRadioButton.requestFocusFromTouch();
						return false;
					}
				} else {
					return true;
				}
			} else if (stackImage.hasFocus()) {
				if (action == KeyEvent.ACTION_UP) {
					RadioButton localRadioButton1 = SopCast.getInstance().settingsRadio;
					localRadioButton1.requestFocus();
					localRadioButton1.requestFocusFromTouch();
					return true;
				} else {
					return true;
				}
			} else if (logoutButton.hasFocus()) {
				// With status code "0", the logout and account rows keep focus: left and down are
				// consumed without moving it.
				if(!SopCast.dg.equals("0")) {
					if (action == KeyEvent.ACTION_UP) {
						accountLayout.requestFocus();
						accountLayout.requestFocusFromTouch();
						return true;
					} else {
						return true;
					}
				} else {
					return true;
				}
			} else if (accountLayout.hasFocus()) {
				if(!SopCast.dg.equals("0")) {
					if (action == KeyEvent.ACTION_UP) {
						selectedButton.requestFocus();
						return true;
					} else {
						return true;
					}
				} else {
					return true;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (selectedButton.hasFocus()) {
				if (action == KeyEvent.ACTION_UP) {
					// Records the option the user moved down from, so up from the stacked image
					// returns to it.
					selectedButton = (Button) v;
					stackImage.requestFocus();
					stackImage.requestFocusFromTouch();
					return true;
				} else {
					return true;
				}
			} else if (logoutButton.hasFocus()) {
				if(!SopCast.dg.equals("0")) {
					if (action == KeyEvent.ACTION_UP) {
						selectedButton.requestFocus();
						return true;
					} else {
						return true;
					}
				} else {
					return true;
				}
			} else if (accountLayout.hasFocus()) {
				if(!SopCast.dg.equals("0")) {
					if (action == KeyEvent.ACTION_UP) {
						
						selectedButton.requestFocus();
						return true;
					} else {
						return true;
					}
				} else {
					return true;
				}
			} else if (stackImage.hasFocus()) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Up from any option button goes to the account row; up on logout or the account row
			// is swallowed.
			if (buttonContainer.hasFocus()) {
				if (action == KeyEvent.ACTION_UP) {
					accountLayout.requestFocus();
					accountLayout.requestFocusFromTouch();
					return true;
				} else {
					return true;
				}
			} else if (logoutButton.hasFocus()) {
				return true;
			} else if (accountLayout.hasFocus()) {
				return true;
			} else if (stackImage.hasFocus()) {
				if (action == KeyEvent.ACTION_UP) {
					selectedButton.requestFocus();
					return true;
				} else {
					return true;
				}
			}
		} 
		// Fallback for any other key-up while an option button has focus: both press flags are
		// reset and the view that got the key is clicked.
		if (action == KeyEvent.ACTION_UP) {
			if (buttonContainer.hasFocus()) {
				rightPressed = "0";
				pendingClick = "0";
				v.performClick();
			}
		}
		return false;
	}
	/**
	 * A joined string that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
	 */
	public static String under(String server, String appname) {
		return decodeDoubleBase64(server.concat(appname));
	}
	/**
	 * Each pass turns bytes into text with the platform default charset before the next decode, so
	 * the inner layer must itself be Base64 text.
	 */
	public static String decodeDoubleBase64(String strWithSrc) {
		byte[] value = Base64.decode(strWithSrc, Base64.DEFAULT);
		strWithSrc = new String(value);
		value = Base64.decode(strWithSrc, Base64.DEFAULT);
		strWithSrc = new String(value);
		return strWithSrc;
	}
	/**
	 * Overwrites the four login settings in FeatureFlags only when LoginFragment.pa() returns a
	 * non-empty string; otherwise the current values stay.
	 */
	public static void restoreSettings() {
		String ua = LoginFragment.pa();
		if (ua != null && !"".equals(ua)) {
			FeatureFlags.loginServer = LoginFragment.pa();
			FeatureFlags.loginAccount = LoginFragment.pb();
			FeatureFlags.userNamePrefix = LoginFragment.pc();
			FeatureFlags.loginExtra = LoginFragment.pd();
		}
	}
	/**
	 * Builds a pill shape: all eight corner radii (x and y for each corner) are 200 px. The passed
	 * drawable gets a 3 px white stroke and is used for focused and selected; every other state
	 * gets a flat grey-blue fill. The empty state set matches any state, so it is added last,
	 * because StateListDrawable uses the first matching entry.
	 */
	public static StateListDrawable createFocusDrawable(GradientDrawable drawable) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		float radius = 200;
		float[] corners = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
		drawable.setCornerRadii(corners);
		drawable.setStroke(3, Color.parseColor("#FFFFFFFF"));
		stateListDrawable.addState(new int[] { android.R.attr.state_focused }, drawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, drawable);
		GradientDrawable defaultDrawable = new GradientDrawable();
		defaultDrawable.setColor(Color.parseColor("#FF455A64"));
		defaultDrawable.setCornerRadii(corners);
		stateListDrawable.addState(new int[] {}, defaultDrawable);
		return stateListDrawable;
	}
	/**
	 * Appends a title and a horizontally scrolling row with one button per entry under JSON key
	 * "3". The title is the first string of element 0. Each entry gives its label (used as text
	 * and tag) at 0 and its image URL at 1. Both go into OptionLists at the entry's index, so
	 * onClick can map a tag to a URL. Parse errors are printed, leaving whatever was already
	 * added.
	 */
	public static void buildOptionButtons(UserCenterFragment fragment, LinearLayout linearLayout) {
		Context ctx = fragment.getContext();
		try {
			String optionString = AppConfig.optionsJson;
			LinearLayout localLinearLayout = new LinearLayout(ctx);
			HorizontalScrollView localHorizontalScrollView = new HorizontalScrollView(ctx);
			// The wrappers cannot take focus, so D-pad focus lands only on the buttons.
			localLinearLayout.setFocusable(false);
			localLinearLayout.setFocusableInTouchMode(false);
			localLinearLayout.setClickable(false);
			localHorizontalScrollView.setFocusable(false);
			localHorizontalScrollView.setFocusableInTouchMode(false);
			localHorizontalScrollView.setHorizontalScrollBarEnabled(false);
			localHorizontalScrollView.setClickable(false);
			LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			JSONObject json = new JSONObject(optionString);
			JSONArray jsonArray = json.getJSONArray("3");
			int size = jsonArray.getJSONArray(1).length();
			linearLayout.setClickable(false);

			TextView titleTextView = new TextView(ctx);
			titleTextView.setText(jsonArray.getJSONArray(0).getString(0));
			titleTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			linearLayout.addView(titleTextView, localLayoutParams2);
			for (int i=0;i<size;i++) {
				JSONArray entry = jsonArray.getJSONArray(1).getJSONArray(i);
				String xuhao = entry.getString(0);
				OptionLists.imageUrls.add(i, jsonArray.getJSONArray(1).getJSONArray(i).getString(1));
				
				Button button = new Button(ctx, null, android.R.attr.insetBottom);

				button.setText(xuhao);
				button.setTag(xuhao);
				button.setBackground(createOptionButtonDrawable(SopCast.optionFocusDrawable));
				button.setPadding(32, 8, 32, 8);
				button.setTextColor(Color.parseColor("#FFFFFFFF"));
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				localLayoutParams2.setMarginEnd(8);
				button.setFocusable(true);
				button.setClickable(true);
				// Listeners come from getFragment(), not from the fragment argument.
				button.setOnClickListener(getFragment());
				button.setOnKeyListener(getFragment());
				// Runs on every pass, so after the loop lastOptionButton holds the last button
				// created, which onKey uses for right presses.
				if (i != size) {
					getFragment().lastOptionButton = button;
				}
				
				localLinearLayout.addView(button, localLayoutParams2);
				 OptionLists.buttons.add(i,button);
			}
			localHorizontalScrollView.addView(localLinearLayout, localLayoutParams1);
			linearLayout.addView(localHorizontalScrollView, localLayoutParams1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Button lastOptionButton;// last group button

	/**
	 * Same pill corners, but one drawable for every state, so focus does not change its look.
	 */
	public static StateListDrawable createRoundedStateDrawable(GradientDrawable drawable) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		float radius = 200;
		float[] corners = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
		drawable.setCornerRadii(corners);
		stateListDrawable.addState(new int[] {}, drawable);
		return stateListDrawable;
	}

	/**
	 * Entries are matched in order: focused uses the passed drawable, selected or checked use a
	 * blue fill, and neither focused nor selected uses a dark fill with a 3 px grey-blue outline.
	 * A button that is both focused and selected therefore shows the focused look.
	 */
	public static StateListDrawable createOptionButtonDrawable(GradientDrawable drawable) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		float radius = 200;
		float[] corners = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
		drawable.setCornerRadii(corners);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused }, drawable);
		GradientDrawable selectedDrawable = new GradientDrawable();
		selectedDrawable.setColor(Color.parseColor("#FF1565C0"));
		selectedDrawable.setCornerRadii(corners);
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, selectedDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_checked }, selectedDrawable);
		GradientDrawable normalDrawable = new GradientDrawable();
		normalDrawable.setColor(Color.parseColor("#FF263238"));
		normalDrawable.setCornerRadii(corners);
		normalDrawable.setStroke(3, Color.parseColor("#FF90A4AE"));
		stateListDrawable.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_selected },
				normalDrawable);
		return stateListDrawable;
	}

	/**
	 * Reads JSON key "2": the title is the first string of element 0 and the value the first
	 * string of element 1. The two text views are added, and the option panel of getFragment()
	 * made visible, only when the value is non-empty. Errors are printed and swallowed.
	 */
	public static void addServiceInfoViews(Context ctx, String JSONMessage, LinearLayout titleLayout,
			LinearLayout valueLayout) {
		try {
			JSONObject json = new JSONObject(JSONMessage);
			JSONArray jsonArray = json.getJSONArray("2");
			String title = jsonArray.getJSONArray(0).getString(0);
			String value = jsonArray.getJSONArray(1).getString(0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView titleTextView = new TextView(ctx);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
			titleTextView.setTextColor(Color.parseColor("#FFB0BEC5"));
			titleTextView.setLayoutParams(params);
			titleTextView.setMaxLines(2);
			titleTextView.setGravity(Gravity.CENTER);

			TextView valueTextView = new TextView(ctx);
			valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			valueTextView.setTypeface(valueTextView.getTypeface(), Typeface.BOLD);
			valueTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
			valueTextView.setLayoutParams(params);
			valueTextView.setMaxLines(1);
			valueTextView.setSingleLine(true);
			// Repeat limit -1 makes the marquee scroll forever; a marquee runs only while its view
			// is selected, hence setSelected(true) below.
			valueTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			valueTextView.setMarqueeRepeatLimit(-1);
			valueTextView.setHorizontallyScrolling(true);
			valueTextView.setFreezesText(true);
			valueTextView.setSelected(true);
			valueTextView.setMaxWidth(500);
			valueTextView.setGravity(Gravity.CENTER);
			if (!value.equals("")) {
				titleTextView.setText(title);
				titleLayout.addView(titleTextView, params);
				valueTextView.setText(value);
				valueLayout.addView(valueTextView, params);
				getFragment().optionLayout0.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Static code reaches the live instance through the activity's pager adapter. Needs the
	 * activity instance and its user page to exist, and that page to be a UserFragment, or the
	 * cast fails.
	 */
	public static UserCenterFragment getFragment() {
		return ((UserFragment) SopCast.getInstance().pageAdapter.userPage).userCenterFragment;
	}

	/**
	 * Finds the entry whose label equals the selected button's tag and returns that entry's third
	 * item as an int. Returns 0 when nothing matches, when no button is selected yet, or when
	 * parsing fails, since the exception is printed and swallowed.
	 */
	public static int getSelectedOptionCode() {
		try {
			String optionString = AppConfig.optionsJson;
			JSONObject json = new JSONObject(optionString);
			JSONArray jsonArray = json.getJSONArray("3");
			int size = jsonArray.getJSONArray(1).length();
		
			
			for (int i=0;i<size;i++) {
				JSONArray entry = jsonArray.getJSONArray(1).getJSONArray(i);
				String xuhao = entry.getString(0);
				if (xuhao.equals(getFragment().selectedButton.getTag())) {
					return jsonArray.getJSONArray(1).getJSONArray(i).getInt(2);
				}
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return 0;
		  
	}

	/**
	 * Code 1 checks the VOD tab and focuses its entry view, and 2 does the same for live; 0 and
	 * any other code change nothing.
	 */
	public static void selectRadioForType(int num) {
		SopCast activity = SopCast.getInstance();
		RadioButton mRadioButton = activity.settingsRadio;
		if(num == 0) {
			return;
		}
		switch (num) {
		case 1:
			mRadioButton = activity.vodRadio;
			mRadioButton.requestFocus();
			mRadioButton.setChecked(true);
			VodFragment.entryView.requestFocusFromTouch();
			break;
		case 2:
			mRadioButton = activity.liveRadio;
			mRadioButton.requestFocus();
			mRadioButton.setChecked(true);
			LiveFragment.entryView.requestFocusFromTouch();
			break;
		}
	}

	/**
	 * Sets the bitmap for currentUrl only once; later calls are ignored while imageLoaded is "1".
	 */
	public void loadCurrentImage() {
		if (imageLoaded.equals("0")) {
			imageLoaded = "1";
			stackImage.setImageBitmap(ImageLoader.loadBitmap(currentUrl)); 
		}
	}

	/**
	 * Builds request parameters from the configured AuthManager and starts an AuthRequestTask on a
	 * new thread, returning at once.
	 */
	public  void requestAuthInfo() {
		AuthManager s= AppConfig.authManager;
		HttpParams h = AuthManager.buildParams(s);
		  new Thread(new AuthRequestTask(s,h)).start();
	}
}
