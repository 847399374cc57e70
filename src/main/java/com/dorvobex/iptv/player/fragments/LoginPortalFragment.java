/*
 * Drives a login screen that signs a user in to one of several streaming portals with a username
 * and password. When the view is created it fetches a list of portal URLs and a list of status
 * messages in the background. The messages fill up to three text views, and any web address in
 * them becomes a tappable link. A submit, from the button or the keyboard, is debounced and
 * validated, then the portals are tried in order by posting the credentials to each portal's
 * player_api.php until one reports an Active account. On success the connection and account
 * details are written through ContentRepository, the credentials go to preferences and the host
 * activity is told to navigate; urlList, urlIndex and retryPending carry the state between the
 * async callbacks.
 */
package com.dorvobex.iptv.player.fragments;

import app.dao.ContentRepository;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.PlaylistLoginActivity;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.common.CustomApiCallerAsyncTask;
import com.dorvobex.iptv.player.dialogs.LanguagePickerDialog;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.XstreamUserInfoModel;
import com.dorvobex.iptv.player.utils.AppBrandConfig;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPortalFragment extends Fragment implements View.OnClickListener {

	private PlaylistLoginActivity activity;

	private EditText usernameInput;
	private EditText passwordInput;
	private EditText portalUrlInput;
	private TextView loginButton;
	private TextView messageView1;
	private TextView messageView2;
	private TextView messageView3;

	private ProgressBar progressBar;
	private ImageView logoView;
	private TextView versionText;

	/**
	 * Elapsed-realtime stamp of the last accepted submit, used by submitLoginWithDebounce to drop
	 * repeated taps.
	 */
	private long lastClickTime = 0;

	private String playlistName;
	private String domainUrl;
	private String username;
	private String password;
	/**
	 * Fixed connection settings; tryNextUrl resets all three to these same values before each
	 * attempt, and saveConnectionInfo stores them.
	 */
	private String epgMode = "Normal";
	private String epgOffset = "0";
	private String groupChannelNumbering = "Yes";
	/**
	 * Stays -1 until a login response carries a string exp_date, and keeps its last value across
	 * attempts when a later response has none.
	 */
	private long expireDate = -1;

	private String isTrial = "";
	private String activeCons = "";
	private String createdAt = "";

	/**
	 * Candidate portal URLs, tried in order; fetchPortalLists swaps in a new empty list, and a
	 * non-empty custom URL replaces the contents with that single entry.
	 */
	private ArrayList urlList;
	private ArrayList messageList;
	/**
	 * Position of the next portal to try; tryNextUrl advances it before the request runs, so a
	 * failure moves on to the following entry.
	 */
	private int urlIndex = 0;
	/**
	 * Set when a submit finds no portals, so that the portal list's arrival can resume the login
	 * or a second submit can trigger a refetch.
	 */
	private boolean retryPending = false;

	public LoginPortalFragment() {
	}

	public static LoginPortalFragment newInstance() {
		LoginPortalFragment fragment = new LoginPortalFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a PlaylistLoginActivity; any other host throws
		// ClassCastException here.
		activity = (PlaylistLoginActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2131624084, container, false);

		initViews(view);
		// Runs on every view creation, so each recreated view starts with fresh portal and message
		// lists.
		fetchPortalLists();

		return view;
	}

	private void initViews(View v) {
		logoView = v.findViewById(R.id.logo_view);
		usernameInput = v.findViewById(R.id.inputUsername);
		passwordInput = v.findViewById(R.id.inputPassword);
		portalUrlInput = v.findViewById(R.id.inputPortalUrl);
		loginButton = v.findViewById(R.id.loginBtn);
		progressBar = v.findViewById(R.id.progressBar);
		messageView1 = v.findViewById(R.id.message_view_1);
		messageView2 = v.findViewById(R.id.message_view_2);
		messageView3 = v.findViewById(R.id.message_view_3);
		versionText = v.findViewById(R.id.version_txt);
		// Writes a fixed number into the version text view.
		versionText.setText("" + 74);

		loginButton.setOnClickListener(this);

		View btnLanguage = v.findViewById(R.id.btn_language_picker);
		if (btnLanguage != null) {
			btnLanguage.setOnClickListener(this::showLanguagePicker);
		}

		// Lets the keyboard submit the form: any of the listed IME actions, or a hardware Enter
		// key-down, hides the keyboard and submits, and returning true consumes the event.
		passwordInput.setOnEditorActionListener((tv, actionId, event) -> {
			boolean isEnterAction = (actionId == EditorInfo.IME_ACTION_DONE ||
					actionId == EditorInfo.IME_ACTION_GO ||
					actionId == EditorInfo.IME_ACTION_NEXT ||
					actionId == EditorInfo.IME_ACTION_SEND ||
					actionId == EditorInfo.IME_ACTION_UNSPECIFIED);

			boolean isKeyEnter = event != null
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
					|| event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER);

			if (isEnterAction || isKeyEnter) {
				hideKeyboard(tv);
				tv.clearFocus();
				submitLoginWithDebounce();
				return true;
			}
			return false;
		});

		// Brand settings decide whether the user can type a portal URL, and whether that field is
		// optional.
		if (AppBrandConfig.INSTANCE.allowsCustomPortalUrl()) {
			portalUrlInput.setVisibility(View.VISIBLE);
			if (AppBrandConfig.INSTANCE.isCustomPortalUrlOptional()) {
				portalUrlInput.setHint("Portal URL (Optional)");
			}
		} else {
			portalUrlInput.setVisibility(View.GONE);
		}

		logoView.setImageResource(AppBrandConfig.INSTANCE.getAppIconRes());

		// Pre-fills the fields from preferences that saveCredentialsAndNavigate wrote after the
		// last successful login; null or empty saved values leave the fields blank.
		String savedUser = MyApplication.getInstance().getPrefManager().getPortalUsername();
		String savedPass = MyApplication.getInstance().getPrefManager().getPortalPassword();
		if (savedUser != null && !savedUser.isEmpty()) usernameInput.setText(savedUser);
		if (savedPass != null && !savedPass.isEmpty()) passwordInput.setText(savedPass);
		usernameInput.requestFocus();
	}

	private void showLanguagePicker(View v) {
		LanguagePickerDialog.showLanguagePicker(activity, null);
	}

	private void fetchPortalLists() {
		// New list objects are created before the tasks start, so their callbacks fill these
		// instances and nothing from an earlier fetch remains.
		urlList = new ArrayList();
		messageList = new ArrayList();

		// The portal list is only needed when no custom URL is required from the user
		if (!AppBrandConfig.INSTANCE.allowsCustomPortalUrl() || AppBrandConfig.INSTANCE.isCustomPortalUrlOptional()) {
			new CustomApiCallerAsyncTask(activity, 11011,
					AppBrandConfig.INSTANCE.getPortalUrlsListUrl(), portalListCallback)
					.execute();
		}

		// Status messages are always fetched, whatever the portal URL mode is.
		new CustomApiCallerAsyncTask(activity, 11011,
				AppBrandConfig.INSTANCE.getPortalStatusUrl(), messageCallback)
				.execute();
	}

	private CustomApiCallerAsyncTask.AsyncInterface messageCallback = new CustomApiCallerAsyncTask.AsyncInterface() {
		@Override
		public void onStart() { }

		@Override
		public void onSuccess() {
			// All three views are hidden first, so a shorter message list leaves no stale text.
			// For example, a list of two messages shows views 1 and 2 and leaves view 3 gone;
			// entries after the third are ignored.
			messageView1.setVisibility(View.GONE);
			messageView2.setVisibility(View.GONE);
			messageView3.setVisibility(View.GONE);

			for (int i = 0; i < messageList.size(); i++) {
				String message = (String) messageList.get(i);
				if (i == 0) {
					messageView1.setVisibility(View.VISIBLE);
					if (isValidUrl(message)) {
						setTextWithLinks(messageView1, message);
					} else {
						messageView1.setText(message);
					}
				} else if (i == 1) {
					messageView2.setVisibility(View.VISIBLE);
					if (isValidUrl(message)) {
						setTextWithLinks(messageView2, message);
					} else {
						messageView2.setText(message);
					}
				} else if (i == 2) {
					messageView3.setVisibility(View.VISIBLE);
					if (isValidUrl(message)) {
						setTextWithLinks(messageView3, message);
					} else {
						messageView3.setText(message);
					}
				}
			}
		}

		@Override
		public void onError(String errorMsg) {
			// Restores the button and hides the spinner, which startLogin may have shown before a
			// refetch.
			loginButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			loginButton.requestFocus();
			Toast.makeText(activity,
					getString(2131886619), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResponseBody(String result) {
			try {
				// The list is cleared before parsing, so malformed JSON leaves it empty and
				// onSuccess then hides all three views.
				messageList.clear();
				JSONArray msgArray = new JSONArray(result);
				for (int i = 0; i < msgArray.length(); i++) {
					messageList.add(msgArray.get(i).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public HashMap getHeaders() {
			return null;
		}

		@Override
		public RequestBody getRequestBody() {
			return null;
		}
	};

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.loginBtn) {
			submitLoginWithDebounce();
		}
	}

	private void submitLoginWithDebounce() {
		// Taps less than 100 ms after the last accepted one are ignored, and such taps do not move
		// lastClickTime.
		if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
		lastClickTime = SystemClock.elapsedRealtime();
		if (validateInputs()) {
			startLogin();
		}
	}

	private void startLogin() {
		// A non-empty custom URL overrides the fetched list, so only that one portal is tried.
		if (AppBrandConfig.INSTANCE.allowsCustomPortalUrl()) {
			String customUrl = portalUrlInput.getText().toString().trim();
			if (!customUrl.isEmpty()) {
				urlList.clear();
				urlList.add(customUrl);
			}
		}

		if (urlList.size() == 0) {
			// No portals loaded yet: reload once, otherwise wait for the pending list to arrive
			if (AppBrandConfig.INSTANCE.allowsCustomPortalUrl() && !AppBrandConfig.INSTANCE.isCustomPortalUrlOptional()) {
				// No portal list is fetched in this mode, so the custom URL must be entered
				portalUrlInput.setError("Portal URL is required");
				portalUrlInput.requestFocus();
				return;
			}
			// This is the second submit with the list still empty, so the lists are fetched again
			// behind a spinner; portalListCallback.onSuccess then resumes the login, because
			// retryPending is still set.
			if (retryPending) {
				loginButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.requestFocus();
				fetchPortalLists();
				return;
			}
			// First submit with no portals: the login is deferred until
			// portalListCallback.onSuccess sees this flag and calls startLogin again.
			retryPending = true;
			return;
		}

		urlIndex = 0;
		tryNextUrl();
	}

	private CustomApiCallerAsyncTask.AsyncInterface portalListCallback = new CustomApiCallerAsyncTask.AsyncInterface() {
		@Override
		public void onStart() { }
		@Override
		public void onSuccess() {
			// Login resumes only if a submit came in while the list was empty; otherwise the
			// fetched URLs just wait for the next submit.
			if (retryPending) {
				retryPending = false;
				startLogin();
			}
		}

		@Override
		public void onResponseBody(String result) {
			try {
				// Appends without clearing; it relies on fetchPortalLists having just installed an
				// empty list.
				JSONArray urlArray = new JSONArray(result);
				for (int i = 0; i < urlArray.length(); i++) {
					urlList.add(urlArray.get(i).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String errorMsg) {
			loginButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			loginButton.requestFocus();
			Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
		}

		@Override
		public HashMap getHeaders() {
			return null;
		}

		@Override
		public RequestBody getRequestBody() {
			return null;
		}
	};

	// Tries the portals one after another until a login succeeds
	private void tryNextUrl() {
		// Once every entry has been used, a toast is shown and no request is made.
		if (urlIndex < urlList.size()) {
			domainUrl = (String) urlList.get(urlIndex);
			if (domainUrl != null) {
				playlistName = "GammaIpTv_playlists";
				// Credentials are read again on each attempt, and getRequestBody sends these
				// fields as form parts.
				username = usernameInput.getText().toString().trim();
				password = passwordInput.getText().toString().trim();
				epgMode = "Normal";
				epgOffset = "0";
				groupChannelNumbering = "Yes";

				domainUrl = normalizeUrl(domainUrl.trim());

				String loginUrl = domainUrl + "/player_api.php";
				// Incremented before the request starts, so handleLoginError's call to tryNextUrl
				// picks up the following portal.
				urlIndex++;
				new CustomApiCallerAsyncTask(activity, 11111, loginUrl, loginCallback).execute();
			} else {
				// Null entries are skipped by recursing straight to the next index.
				urlIndex++;
				tryNextUrl();
			}
		} else {
			Toast.makeText(activity, getString(2131886806), Toast.LENGTH_LONG).show();
		}
	}

	private CustomApiCallerAsyncTask.AsyncInterface loginCallback = new CustomApiCallerAsyncTask.AsyncInterface() {
		// State for a single attempt: onResponseBody sets errorMessage, and onSuccess reads it to
		// choose between navigating and handling the error.
		String errorMessage = null;
		String accountStatus = null;
		boolean checked = false;

		@Override
		public void onStart() {
			// Cleared at the start of each request, so an earlier portal's failure cannot carry
			// over to this attempt.
			errorMessage = null;
			accountStatus = null;
			loginButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.requestFocus();
		}

		@Override
		public void onSuccess() {
			// A null errorMessage means onResponseBody found an Active account and has already
			// saved it.
			if (errorMessage == null) {
				loginButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				loginButton.requestFocus();
				saveCredentialsAndNavigate();
			} else {
				handleLoginError(errorMessage);
				errorMessage = null;
				accountStatus = null;
			}
		}

		@Override
		public void onResponseBody(String responseBody) {
			if (responseBody != null) {
				try {
					JSONObject json = new JSONObject(responseBody);

					if (json.has("user_info")) {
						JSONObject userObj = json.getJSONObject("user_info");

						// A user_info object with a status field counts as a real account answer;
						// without one, the auth field picks which error string to use.
						if (userObj.has("status")) {
							ArrayList<String> allowedOutputFormats = new ArrayList<>();
							XstreamUserInfoModel xstreamUserInfoModel = new XstreamUserInfoModel();

							if (userObj.has("username")) {
								xstreamUserInfoModel.setUser_name(userObj.getString("username"));
							}
							if (userObj.has("status") && userObj.get("status") instanceof String) {
								accountStatus = userObj.getString("status");
								xstreamUserInfoModel.setAccount_status(userObj.getString("status"));
							}
							// Only a string exp_date is read; getLong parses the string into the
							// expireDate field, which saveConnectionInfo stores.
							if (userObj.has("exp_date") && userObj.get("exp_date") instanceof String) {
								expireDate = userObj.getLong("exp_date");
								xstreamUserInfoModel.setExpiry_date(userObj.getString("exp_date"));
							}
							if (userObj.has("is_trial")) {
								// A value of "0" maps to "No", and any other value, including "1",
								// maps to "Yes".
								if (userObj.getString("is_trial").equalsIgnoreCase("0")) {
									xstreamUserInfoModel.setIs_trial("No");
								} else {
									xstreamUserInfoModel.setIs_trial("Yes");
								}
							}
							if (userObj.has("active_cons")) {
								xstreamUserInfoModel.setActive_connection(userObj.getString("active_cons"));
							}
							if (userObj.has("created_at")) {
								xstreamUserInfoModel.setCreated_at(userObj.getString("created_at"));
							}
							if (userObj.has("max_connections")) {
								xstreamUserInfoModel.setMax_connection(userObj.getString("max_connections"));
							}
							if (userObj.has("allowed_output_formats") &&
									userObj.get("allowed_output_formats") instanceof JSONArray) {
								JSONArray jsonArray = userObj.getJSONArray("allowed_output_formats");
								for (int i = 0; i < jsonArray.length(); i++) {
									String allowedFormatVal = (String) jsonArray.get(i);
									// RTMP is dropped, so ["m3u8","ts","rtmp"] becomes "m3u8,ts"
									// after the join below, and a missing array gives an empty
									// string.
									if (!allowedFormatVal.equalsIgnoreCase("rtmp")) {
										allowedOutputFormats.add(allowedFormatVal);
									}
								}
							}

							xstreamUserInfoModel.setAllowed_output_formats(TextUtils.join(",", allowedOutputFormats));
							if (json.has("server_info")) {
								JSONObject server_info = json.getJSONObject("server_info");
								if (server_info.has("timezone")) {
									xstreamUserInfoModel.setTimezone(server_info.getString("timezone"));
								}
							}

							if ("Active".equalsIgnoreCase(accountStatus)) {
								// The connection is saved first, and its id is then looked up by
								// playlistName and domainUrl and attached to the user info before
								// that is stored.
								saveConnectionInfo();

								xstreamUserInfoModel.setConnection_id(ContentRepository.initialize(activity).findConnectionId(
										playlistName, domainUrl));
								ContentRepository.initialize(activity).replaceUserInfo(
										xstreamUserInfoModel);
							} else {
								errorMessage = activity.getString(2131886780);
							}
						} else {
							if (userObj.has("auth") && userObj.getInt("auth") == 0) {
								errorMessage = activity.getString(2131886806);
							} else {
								errorMessage = activity.getString(2131886789);
							}
						}
					} else {
						errorMessage = activity.getString(2131886797);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unparsable JSON is reported with the same message as a response that lacks
					// user_info.
					errorMessage = activity.getString(2131886797);
				}
			}
		}

		@Override
		public void onError(String errorMsg) {
			handleLoginError(errorMsg);
			errorMessage = null;
			accountStatus = null;
		}

		@Override
		public RequestBody getRequestBody() {
			// Sends the credentials as multipart form fields, not as URL parameters.
			return new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addFormDataPart("username", username)
					.addFormDataPart("password", password)
					.build();
		}

		@Override
		public HashMap getHeaders() {
			return null;
		}
	};

	/**
	 * Stores the fields set by tryNextUrl, plus expireDate from the response, as a connection of
	 * type "portal" that starts offline.
	 */
	private void saveConnectionInfo() {
		ConnectionInfoModel connectionInfo = new ConnectionInfoModel();
		connectionInfo.setFriendly_name(playlistName);
		connectionInfo.setDomain_url(domainUrl);
		connectionInfo.setUsername(username);
		connectionInfo.setPassword(password);
		connectionInfo.setType("portal");
		connectionInfo.setEpg_mode(epgMode);
		connectionInfo.setEpg_offset(epgOffset);
		connectionInfo.setGroup_channel_numbering(groupChannelNumbering);
		connectionInfo.setOnline(false);
		connectionInfo.setExpire_date(expireDate);

		ContentRepository.initialize(activity).saveConnection(connectionInfo);
	}

	private String normalizeUrl(String url) {
		return url;
	}

	/**
	 * Any error except the one whose text equals getString(2131886792) moves on to the next portal, so a
	 * failed login walks the whole list. errorMessage must not be null here, because equals is
	 * called on it.
	 */
	private void handleLoginError(String errorMessage) {
		loginButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		loginButton.requestFocus();

		if (!errorMessage.equals(getString(2131886792))) {
			tryNextUrl();
		}
	}

	private void setTextWithLinks(TextView textView, String text) {
		if (text == null || text.isEmpty()) {
			textView.setText("");
			return;
		}

		SpannableString spannableString = new SpannableString(text);
		String urlPattern = "(?i)\\b((?:https?://|www\\.)\\S+)\\b";
		Pattern pattern = Pattern.compile(urlPattern);
		Matcher matcher = pattern.matcher(text);
		
		while (matcher.find()) {
			final String url = matcher.group(1);
			String fullUrl = url;
			if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
				fullUrl = "https://" + url;
			}
			final String finalUrl = fullUrl;
			
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					try {
						openWebView(finalUrl);
					} catch (Exception e) {
						Log.e("LoginPortalFragment", "Error opening URL: " + finalUrl, e);
						Toast.makeText(activity, "Unable to open link", Toast.LENGTH_SHORT).show();
					}
				}
			}, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Each match gets both the click handler and the orange color over the same range.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9800")), 
					matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		textView.setText(spannableString);
		// LinkMovementMethod is what lets the ClickableSpans receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void openWebView(String url) {
		try {
			// The URL goes to the next screen through the static WebPageFragment.cachedUrl, set
			// before the activity starts, rather than through an intent extra.
			WebPageFragment.cachedUrl = url;
			Intent intent = new Intent(activity, SettingsFragmentActivity.class);
			intent.putExtra("req_tag", PlayerStrings.labelV);
			startActivity(intent);
		} catch (Exception e) {
			Log.e("LoginPortalFragment", "Error opening WebView for URL: " + url, e);
			Toast.makeText(activity, "Unable to open link", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isValidUrl(String url) {
		if (url == null || url.isEmpty()) {
			return false;
		}
		String urlPattern = "(?i)\\b((?:https?://|www\\.)\\S+)\\b";
		Pattern pattern = Pattern.compile(urlPattern);
		// Uses the same pattern as setTextWithLinks with find, so any text containing a URL
		// anywhere returns true, not only text that is a URL.
		return pattern.matcher(url).find();
	}

	private boolean validateInputs() {
		// The username is checked first, and only the first empty field gets an error.
		// Whitespace-only input counts as empty.
		if (usernameInput.getText().toString().trim().length() <= 0) {
			usernameInput.setError(activity.getString(2131886466));
			return false;
		}
		if (passwordInput.getText().toString().trim().length() <= 0) {
			passwordInput.setError(activity.getString(2131886465));
			return false;
		}

		return true;
	}

	private void hideKeyboard(View view) {
		if (activity != null && view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	private void saveCredentialsAndNavigate() {
		// Saves the trimmed credentials that succeeded, so initViews pre-fills them next time,
		// then asks the host activity to navigate.
		MyApplication.getInstance().getPrefManager().setPortalUsername(username);
		MyApplication.getInstance().getPrefManager().setPortalPassword(password);
		activity.navigateTo(2);
	}
}
