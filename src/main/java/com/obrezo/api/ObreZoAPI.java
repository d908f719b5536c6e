/*
 * Wraps the radio network's REST API: it builds endpoint URLs from API_HOST and the network key
 * read at construction, and sends requests through AAHTTP. Most account, subscription and metadata
 * calls start a new named thread and return a PendingAPIResult at once. That thread later calls
 * requestFinished, or requestFailed with the flag true only from its catch block and false when
 * the server answered with a rejection. The listener-session calls instead block the caller and
 * throw on failure. The URL returned by startTrackingSession is the one pingSession and endSession
 * take.
 */
package com.obrezo.api;

import android.util.Log;

import com.obrezo.ObreZo;
import com.obrezo.R;
import com.obrezo.models.Member;
import com.obrezo.utils.AAHTTP;
import com.obrezo.utils.AAHTTP.HttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObreZoAPI {

	/**
	 * Reads the network key once, so every URL built later uses the network the app reported at
	 * this moment. It also hands the API credentials to AAHTTP.setDefaultAuthentication before any
	 * request method can run.
	 */
	public ObreZoAPI(ObreZo app) {
		this.app = app;
		
		networkKey = app.getNetwork();

		AAHTTP.setDefaultAuthentication(API_USERNAME, API_PASSWORD);
	}
	
	private ObreZo app;
	/**
	 * Path segment after /v1/ (or after the apps host) in nearly every URL below.
	 */
	private String networkKey;
	
	private static final String LOG_TAG = "ObreZoAPI";
	
	/**
	 * Host for every /v1/ endpoint, and the prefix added to the session Location header in
	 * startTrackingSession.
	 */
	public static final String API_HOST = "api.radionet.example";
	private static final String API_USERNAME = "YOUR_API_USERNAME";
	private static final String API_PASSWORD = "YOUR_API_PASSWORD";
	
	/**
	 * A 401 becomes a non-exception failure with the localized auth_failed text. Any other status,
	 * error statuses included, goes to getJSONBody. A null body there is reported the same way, so
	 * only a parsed JSON object reaches requestFinished.
	 */
	public PendingAPIResult<JSONObject> authenticate(final String username, final String password) {
		final PendingAPIResult<JSONObject> apiResult = new PendingAPIResult<JSONObject>();
		// Resolved from app resources on the calling thread, before the worker starts.
		final String authFailed = this.app.getString(R.string.auth_failed);
		Thread t = new Thread("User Authentication") {
			public void run() {
				try {
					// buildStringMap takes alternating key, value arguments; here they become the
					// username and password fields.
					AAHTTP.HttpResponse response = AAHTTP.httpRequest(getAuthenticateURL(),
							AAHTTP.buildStringMap("username", username, "password", password));
					JSONObject result;
					if (response.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						Log.e(LOG_TAG, "Login Unauthorized");
						result = null;
					} else {
						Log.d(LOG_TAG, "Login Response received (" + response.getStatusCode() + ")");
						result = response.getJSONBody();
					}
					if (result != null) {
						apiResult.requestFinished(result);
					} else {
						apiResult.requestFailed(authFailed, false);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "Authenticate failed", e);
					// The message is prefixed and the flag is true, which separates transport or
					// parse errors from a plain rejected login.
					apiResult.requestFailed("Request failed: " + e.getMessage(), true);
				}
			}
		};
		t.start();
		return apiResult;
	}
	
	/**
	 * Success carries no value; only response.successful() decides the outcome. Every unsuccessful
	 * status is reported with the unknown_email text.
	 */
	public PendingAPIResult<Object> forgotPassword(final String email) {
		final PendingAPIResult<Object> result = new PendingAPIResult<Object>();
		final String failureString = this.app.getString(R.string.unknown_email);
		Thread t = new Thread("Forgot Password") {
			public void run() {
				try {
					AAHTTP.HttpResponse response = AAHTTP.httpRequest(getForgotPasswordURL(),
							AAHTTP.buildStringMap("username", email));
					Log.i(LOG_TAG, "Forgot password response (" + response.getStatusCode()+" "+response.getStatusMessage()+"): " + response.getStringBody());
					if (response.successful()) {
						result.requestFinished();
					} else {
						result.requestFailed(failureString, false);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "Password reminder failed", e);
					result.requestFailed("Request failed: " + e.getMessage(), true);
				}
			}
		};
		t.start();
		return result;
	}
	
	/**
	 * Fields are sent nested as member[...]. On a failed status the body is expected to hold an
	 * "errors" object mapping each field to an array of messages.
	 */
	public PendingAPIResult<JSONObject> registerAccount(final String firstName, final String lastName, final String email, final String password, final String passwordAgain) {
		final PendingAPIResult<JSONObject> result = new PendingAPIResult<JSONObject>();
		Thread t = new Thread("Signup Thread") {
			public void run() {
				try {
					AAHTTP.HttpResponse response = AAHTTP.httpRequest(getRegistrationURL(),
							AAHTTP.buildStringMap("member[first_name]", firstName,
									"member[last_name]", lastName,
									"member[email]", email,
									"member[password]", password,
									"member[password_confirmation]", passwordAgain));
					if (response.successful()) {
						Log.i(LOG_TAG, "Registration successful response (" + response.getStatusCode() + ")");
						result.requestFinished(response.getJSONBody());
					} else {
						// If the body has no "errors" object, getJSONObject throws JSONException.
						// That lands in the catch below as a failure with flag true.
						JSONObject errors = response.getJSONBody().getJSONObject("errors");
						String message = "";
						String fieldName = "";
						JSONArray fieldNames = errors.names();
						// Builds one line per recognized field from its first message only;
						// unknown fields are logged and skipped. Example: {"email":["is
						// taken"],"foo":["x"]} gives message "\nEmail is taken", with a leading
						// newline.
						for (int i=0; i<fieldNames.length(); i++) {
							String field = fieldNames.getString(i);
							if (field.equals("first_name")) {
								fieldName = "First Name";
							} else if (field.equals("last_name")) {
								fieldName = "Last Name";
							} else if (field.equals("email")) {
								fieldName = "Email";
							} else if (field.equals("password")) {
								fieldName = "Password";
							} else if (field.equals("password_confirmation")) {
								fieldName = "Password Again";
							} else {
								Log.d(LOG_TAG, "Don't recognize error field: "+field);
								continue;
							}
							message += "\n"+fieldName+" "+errors.getJSONArray(field).getString(0);
						}
						Log.e(LOG_TAG, "Registration error response ("+response.getStatusCode()+" "+response.getStatusMessage()+"): "+response.getStringBody()+"\n"+message);
						result.requestFailed(message, false);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "Registration error", e);
					// Unlike authenticate and forgotPassword, passes the raw exception message
					// with no "Request failed:" prefix.
					result.requestFailed(e.getMessage(), true);
				}
			}
		};
		t.start();
		return result;
	}
	
	/**
	 * Runs on the caller's thread and throws on a non-success status via throwIfUnsuccessful.
	 * isPremium is sent as "1" or "0", and the device id field is SESSION_TRACKER_DEVICE_TYPE.
	 */
	public String startTrackingSession(boolean isPremium, String memberId, int channelId, String streamSetKey) throws IOException, JSONException {
		String finalLocation = null;
		
		AAHTTP.HttpResponse response = AAHTTP.httpRequest(this.getListenerSessionsURL(),
				AAHTTP.buildStringMap("listener_session[is_premium]", isPremium ? "1" : "0",
						"listener_session[channel_id]", Integer.toString(channelId),
						"listener_session[stream_set_key]", streamSetKey,
						"listener_session[listener_session_device_id]", Integer.toString(ObreZoAPI.SESSION_TRACKER_DEVICE_TYPE),
						"listener_session[member_id]", memberId));
		response.throwIfUnsuccessful();
		// The Location header holds the path of the new session; prefix it with the API host
		String location = response.getHeaderField("Location");
		Log.d(LOG_TAG, "New session started (" + location + "), response (" + response.getStatusCode() + " " + response.getStatusMessage()+ "): " + response.getStringBody());
		if (location != null) {
			finalLocation = "https://" + ObreZoAPI.API_HOST + location;
		}
		
		return finalLocation;
	}

	/**
	 * Sends a PUT with no body to the session URL from startTrackingSession. The final map
	 * argument carries a Content-Length of 0. Blocks the caller and throws on failure.
	 */
	public void pingSession(String location) throws IOException, JSONException {
		AAHTTP.HttpResponse response = AAHTTP.httpRequest("PUT", location, true, null, AAHTTP.buildStringMap("Content-Length", "0"));
		response.throwIfUnsuccessful();
		Log.d(LOG_TAG, "Ping session response (" + response.getStatusCode() + " " + response.getStatusMessage()+ "): " + response.getStringBody());
	}

	/**
	 * Sends a DELETE to the same session URL; like pingSession it blocks and throws on a
	 * non-success status.
	 */
	public void endSession(String location) throws IOException, JSONException {
		AAHTTP.HttpResponse response = AAHTTP.httpRequest("DELETE", location);
		response.throwIfUnsuccessful();
		Log.d(LOG_TAG, "End session response (" + response.getStatusCode() + " " + response.getStatusMessage()+ ")");
	}

	/**
	 * The URL, and so member's id and api key, is read on the calling thread before the worker
	 * starts; activateTrial and the other member calls read member inside the thread instead.
	 */
	public PendingAPIResult<JSONArray> getFavorites(Member member) {
		final PendingAPIResult<JSONArray> result = new PendingAPIResult<JSONArray>();
		final String memberNetworkFavoritesURL = getMemberNetworkFavoritesURL(member.getId(), member.getApiKey());
		Thread t = new Thread("Favorites Download Thread") {
			public void run() {
				try
				{
					HttpResponse response = AAHTTP.httpRequest(memberNetworkFavoritesURL);

					response.throwIfUnsuccessful();
					
					Log.i(LOG_TAG, "Download Favorites Response: " + response.getStringBody());
					
					// The body is read as a JSON array, not an object, and handed over as is.
					JSONArray favoritesJSON = response.getJSONArray();
					
					result.requestFinished(favoritesJSON);
				}
				catch (Exception e)
				{
					Log.e(LOG_TAG, "Download favorites failure", e);
					result.requestFailed(e.getMessage(), true);
				}
			}
		};
		t.start();
		return result;
	}
	
	/**
	 * memberId and planKey go in the path, while the api key travels as a form field rather than a
	 * query parameter.
	 */
	public PendingAPIResult<Object> activateTrial(final Member member, final String planKey) {
		final PendingAPIResult<Object> result = new PendingAPIResult<Object>();
		Thread t = new Thread("Activate Trial Thread") {
			public void run() {
				try {
					HttpResponse response = AAHTTP.httpRequest(getTrialActivationURL(member.getId(), planKey),
							AAHTTP.buildStringMap("api_key", member.getApiKey()));
					response.throwIfUnsuccessful();
					result.requestFinished();
				} catch (Exception e) {
					Log.e(LOG_TAG, "Activate trial error", e);
					result.requestFailed(e.getMessage(), true);
				}
				
			}
		};
		t.start();
		return result;
	}
	
	/**
	 * Resolves to false when the response has no "allowed" key, so a missing field reads as "trial
	 * not allowed" rather than a failure.
	 */
	public PendingAPIResult<Boolean> checkTrialStatus(final Member member, final String planKey) {
		final PendingAPIResult<Boolean> result = new PendingAPIResult<Boolean>();
		Thread t = new Thread("Trial Status Thread") {
			public void run() {
				try {
					HttpResponse response = AAHTTP.httpRequest(getTrialStatusURL(member.getId(), planKey, member.getApiKey()));
					response.throwIfUnsuccessful();
					Log.i(LOG_TAG, "Trial Status Response: " + response.getStringBody());
					
					JSONObject responseJSON = response.getJSONBody();
					boolean allowed = responseJSON.optBoolean("allowed", false);
					result.requestFinished(allowed);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Check trial status error", e);
					result.requestFailed(e.getMessage(), true);
				}
			}
		};
		t.start();
		return result;
	}
	
	public PendingAPIResult<Object> resendActivationEmail(final Member member) {
		final PendingAPIResult<Object> result = new PendingAPIResult<Object>();
		Thread t = new Thread("Resend Activation Thread") {
			public void run() {
				try {
					HttpResponse response = AAHTTP.httpRequest(getResendActivationEmailURL(member.getId()),
							AAHTTP.buildStringMap("api_key", member.getApiKey()));
					response.throwIfUnsuccessful();
					result.requestFinished();
				} catch (Exception e) {
					Log.e(LOG_TAG, "Resend activation error", e);
					result.requestFailed(e.getMessage(), true);
				}
				
			}
		};
		t.start();
		return result;
	}
	
	/**
	 * Only member's api key is used. The result is trial_duration_days, or 0 when absent; for
	 * example {"trial_duration_days":7} resolves to 7.
	 */
	public PendingAPIResult<Integer> getPlanInfo(final Member member, final String planKey) {
		final PendingAPIResult<Integer> result = new PendingAPIResult<Integer>();
		Thread t = new Thread("Plan Info Thread") {
			public void run() {
				try {
					HttpResponse response = AAHTTP.httpRequest(getPlanInfoURL(planKey, member.getApiKey()));
					response.throwIfUnsuccessful();
					Log.i(LOG_TAG, "Plan Info Response: " + response.getStringBody());
					
					JSONObject responseJSON = response.getJSONBody();
					int trialLengthDays = responseJSON.optInt("trial_duration_days", 0);
					result.requestFinished(trialLengthDays);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Check plan info failure", e);
					result.requestFailed(e.getMessage(), true);
				}
			}
		};
		t.start();
		return result;
	}
	
	/**
	 * Resolves with the whole track_history object for the network, with no per-channel filtering.
	 */
	public PendingAPIResult<JSONObject> getAllMetadata() {
		final PendingAPIResult<JSONObject> result = new PendingAPIResult<JSONObject>();
		Thread t = new Thread("Metadata Download Thread") {
			public void run() {
				try
				{
					HttpResponse response = AAHTTP.httpRequest(getAllMetadataURL());
					response.throwIfUnsuccessful();
					Log.v(LOG_TAG, "Download Metadata Response: " + response.getStringBody());
					JSONObject responseJSON = response.getJSONBody();
					result.requestFinished(responseJSON);
				}
				catch (Exception e)
				{
					Log.e(LOG_TAG, "Download metadata failure", e);
					result.requestFailed(e.getMessage(), true);
				}
			}
		};
		t.start();
		return result;
	}
	
	/**
	 * Metadata, ping and batch-update URLs use plain http, while the member, plan and session
	 * endpoints use https.
	 */
	public String getAllMetadataURL() {
		return "http://" + API_HOST + "/v1/" + this.networkKey + "/track_history";
	}
	
	public String getURLForChannelMetadata(int channelId) {
		return "http://" + API_HOST + "/v1/" + this.networkKey + "/track_history/channel/" + channelId;
	}
	
	public String getPingURL() {
		return "http://" + API_HOST + "/v1/ping";
	}
	
	private String getAuthenticateURL() {
		return "https://" + API_HOST + "/v1/" + this.networkKey + "/members/authenticate";
	}
	
	protected String getForgotPasswordURL() {
		return "https://" + API_HOST + "/v1/" + this.networkKey + "/members/send_reset_password";
	}
	
	public String getRegistrationURL() {
		return "https://" + API_HOST + "/v1/" + this.networkKey + "/members";
	}
	
	/**
	 * The asset group is fixed to "mobile_icons", and apiStreamSet is appended without encoding.
	 * Example: stream set "s1" gives
	 * ".../mobile/batch_update?asset_group_key=mobile_icons&stream_set_key=s1".
	 */
	public String getBatchUpdateURL(String apiStreamSet) {
		String apiAssetGroup = "mobile_icons";

		return "http://" + API_HOST + "/v1/" + this.networkKey + "/mobile/batch_update?asset_group_key="+apiAssetGroup+"&stream_set_key="+apiStreamSet;
	}
	
	/**
	 * The four community URLs sit on a separate host with no /v1/ segment; they differ only in
	 * their final path part.
	 */
	public String getTwitterEveryoneURL() {
		return "http://apps.radionet.example/" + this.networkKey + "/community/twitter_everyone";
	}
	
	public String getTwitterUsURL() {
		return "http://apps.radionet.example/" + this.networkKey + "/community/twitter_us";
	}
	
	public String getFacebookEveryoneURL() {
		return "http://apps.radionet.example/" + this.networkKey + "/community/facebook_everyone";
	}
	
	public String getFacebookUsURL() {
		return "http://apps.radionet.example/" + this.networkKey + "/community/facebook_us";
	}
	
	/**
	 * memberId goes into the path unencoded here, as in the trial URLs, unlike
	 * getMemberNetworkFavoritesURL.
	 */
	protected String getResendActivationEmailURL(String memberId) {
		return "https://" + API_HOST + "/v1/" + this.networkKey + "/members/" + memberId + "/send_activation";
	}
	
	/**
	 * planKey and apiKey pass through URLEncoder.encode, which form-encodes them, so a space
	 * becomes "+".
	 */
	protected String getPlanInfoURL(String planKey, String apiKey) {
		return "https://" + API_HOST + "/v1/" + this.networkKey + "/plans/" + URLEncoder.encode(planKey) + "?api_key=" + URLEncoder.encode(apiKey);
	}
	
	private String getTrialActivationURL(String memberId, String planKey) {
		return "https://" + API_HOST + "/v1/" + this.networkKey + "/members/" + memberId + "/subscriptions/trial/" + URLEncoder.encode(planKey);
	}
	
	/**
	 * Same path prefix as getTrialActivationURL, but the api key is sent in the query string
	 * because the request carries no body.
	 */
	private String getTrialStatusURL(String memberId, String planKey, String apiKey) {
		return "https://" + API_HOST + "/v1/" + this.networkKey + "/members/" + memberId + "/subscriptions/trial_allowed/" + URLEncoder.encode(planKey) + "?api_key=" + URLEncoder.encode(apiKey);
	}
	
	/**
	 * Encodes memberId as well as the api key, unlike the other member URLs.
	 */
	public String getMemberNetworkFavoritesURL(String memberId, String apiKey) {
		return "https://" + API_HOST + "/v1/" + this.networkKey + "/members/" + URLEncoder.encode(memberId) + "/favorites/channels" + "?api_key=" + URLEncoder.encode(apiKey);
	}

	private String getListenerSessionsURL() {
		return "https://" + API_HOST + "/v1/" + this.networkKey + "/listener_sessions";
	}

	/**
	 * Sent as listener_session_device_id when a tracking session starts.
	 */
	public static final int SESSION_TRACKER_DEVICE_TYPE = 7;
}
