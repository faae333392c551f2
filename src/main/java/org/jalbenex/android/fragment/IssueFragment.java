/*
 * Builds an issue-report form, prefills it from the hosting activity's intent extras (a screenshot
 * file path and a species name) and from device and package details, and posts it as a multipart
 * request. onCreateView finds the views, then prompts sign-in when MolState.userEmail is empty,
 * prepares the progress dialog, adds one toggle per topic code and fills the system fields. The
 * send menu action runs pushToServer, which reads the checked toggles and the field text back out
 * of those same views. The decoded screenshot is kept in mBitmap so the tap-to-preview dialog can
 * scale it without decoding the file again, and a successful response closes the hosting activity.
 */
package org.jalbenex.android.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.ProgressView;

import java.io.File;

import org.apmem.tools.layouts.FlowLayout;
import org.jalbenex.android.R;
import org.jalbenex.android.activity.LoginActivity;
import org.jalbenex.android.activity.RegisterActivity;
import org.jalbenex.android.state.MolState;
import org.jalbenex.android.util.Helper;

import uk.co.senab.photoview.PhotoView;

public class IssueFragment extends Fragment {

    protected static final String TAG = "IssueFragment";

    /**
     * Intent extra keys: callers put the screenshot file path and the species name under these,
     * and onCreateView reads both from the activity's intent.
     */
    public static String EXTRA_IMAGE_FILENAME = "mol_feedback_screenshot";
    public static String EXTRA_SPECIES_NAME = "mol_feedback_species";

    private LinearLayout issueTopicSpeciesWrapper;
    private EditText     issueTopicSpecies;
    private FlowLayout   issueTopicLayout;
    private EditText     issueDetail;
    private LinearLayout issueImageWrapper;
    private ImageView    issueImage;
    private EditText     issueDeviceType;
    private EditText     issueDeviceVersion;
    private EditText     issueAppName;
    private EditText     issueAppVersion;
    private EditText     issueAppBuild;

    private Dialog        mProgressDialog;
    private ProgressView  mProgressView;
    private SimpleDialog  loginDialog;

    /**
     * Null or empty when no screenshot was passed; it decides both whether the image row shows and
     * whether a screenshot file part is added to the request.
     */
    private String mImagePath;
    private String mSpeciesName;
    /**
     * Stays null without a path or when decoding fails; displayPreview checks this before scaling.
     */
    private Bitmap mBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called and the send action does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_issue, container, false);

        // The extras come from the activity's intent, not from fragment arguments, so the fragment
        // depends on the activity that hosts it.
        Intent intent = getActivity().getIntent();
        mImagePath = intent.getStringExtra(EXTRA_IMAGE_FILENAME);
        mSpeciesName = intent.getStringExtra(EXTRA_SPECIES_NAME);

        issueTopicSpeciesWrapper = (LinearLayout) rootView.findViewById(R.id.issue_topic_species_wrapper);
        issueTopicSpecies = (EditText) rootView.findViewById(R.id.issue_topic_species);
        issueTopicLayout = (FlowLayout) rootView.findViewById(R.id.issue_topic_layout);
        issueDetail = (EditText) rootView.findViewById(R.id.issue_description);
        issueImage = (ImageView) rootView.findViewById(R.id.issue_image);
        issueImageWrapper = (LinearLayout) rootView.findViewById(R.id.issue_image_wrapper);
        issueDeviceType = (EditText) rootView.findViewById(R.id.issue_device_type);
        issueDeviceVersion = (EditText) rootView.findViewById(R.id.issue_device_version);
        issueAppName = (EditText) rootView.findViewById(R.id.issue_app_name);
        issueAppVersion = (EditText) rootView.findViewById(R.id.issue_app_version);
        issueAppBuild = (EditText) rootView.findViewById(R.id.issue_app_build);

        // With no path the image row is hidden and no click listener is set, so the preview can
        // never open.
        if (TextUtils.isEmpty(mImagePath)) {
            issueImageWrapper.setVisibility(View.GONE);
        } else {
            issueImageWrapper.setVisibility(View.VISIBLE);

            Log.d(TAG, "Loading screenshot from: " + mImagePath);
            // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
            // image empty and makes displayPreview return early.
            mBitmap = BitmapFactory.decodeFile(mImagePath);
            issueImage.setImageBitmap(mBitmap);
            issueImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayPreview();
                }
            });
        }

        // Without a species name the species row is hidden; mSpeciesName is still sent as the
        // "species" part, null included.
        if (TextUtils.isEmpty(mSpeciesName)) {
            issueTopicSpeciesWrapper.setVisibility(View.GONE);
        } else {
            issueTopicSpecies.setText(mSpeciesName);
        }

        issueDetail.requestFocus();

        // The progress dialog and toggles must exist before the send action can run, because
        // pushToServer shows the one and reads the other.
        checkAndDisplayUserPrompt();
        setupProgressDialog();
        setupIssueToggles();
        fillSystemDetails();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send_observation, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the send action is consumed here; any other item goes to the
        // superclass.
        boolean result = true;
        if (item.getItemId() == R.id.action_send) {
            pushToServer();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void checkAndDisplayUserPrompt() {
        // The prompt appears only when no email is known; the dialog is kept in loginDialog so
        // onActivityResult can dismiss it.
        if (TextUtils.isEmpty(MolState.userEmail)) {
            loginDialog = new SimpleDialog(getActivity());
            loginDialog.message(R.string.login_register_prompt)
                    .title(R.string.pref_login_summary)
                    .positiveAction(R.string.pref_login_summary)
                    .positiveActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadLoginRegisterViews(0);
                        }
                    })
                    .negativeAction(R.string.pref_register)
                    .negativeActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadLoginRegisterViews(1);
                        }
                    })
                    .show();
        }
    }

    /**
     * A which of 0 opens the login screen and any other value opens registration; 11111 is the
     * request code that onActivityResult matches.
     */
    private void loadLoginRegisterViews(int which) {
        Intent intent;
        switch (which){
            case 0:
                intent = new Intent(getActivity(), LoginActivity.class);
                break;
            default:
                intent = new Intent(getActivity(), RegisterActivity.class);
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, 11111);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for that request code dismisses the prompt, whatever the resultCode; the
        // logged email is whatever the other activity left in MolState.
        if (requestCode == 11111) {
            Log.d(TAG, "Got MolState.userEmail: " + MolState.userEmail);
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        }
    }

    private void setupProgressDialog() {
        // Built once here but not shown: pushToServer shows it and the response callback dismisses
        // it, and cancelable(false) keeps the user from closing it mid-request.
        mProgressDialog = new SimpleDialog(getActivity(), R.style.SimpleDialogLight);
        mProgressDialog.title(R.string.message_please_wait)
                .cancelable(false)
                .contentView(R.layout.layout_progress);
        mProgressView = (ProgressView) mProgressDialog.findViewById(R.id.progress);
    }

    private void setupIssueToggles() {
        // Parallel arrays: button i shows titles[i] and carries codes[i] as its tag; the loop runs
        // over codes, so titles needs at least as many entries.
        String[] titles = getResources().getStringArray(R.array.issue_topic_toggle_titles);
        String[] codes = getResources().getStringArray(R.array.issue_topic_toggle_codes);

        // Converts 5dp to pixels for each margin, for example 10 px at a display density of 2.0.
        int fpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getActivity().getResources().getDisplayMetrics());
        for (int i=0; i<codes.length; i++) {
            FlowLayout.LayoutParams lps = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            lps.setMargins(fpx, fpx, fpx, fpx);
            ToggleButton btn = new ToggleButton(getActivity());
            btn.setLayoutParams(lps);
            btn.setBackgroundResource(R.color.secondary_text);
            btn.setTextColor(Color.WHITE);
            btn.setText(titles[i]);
            // The same text for both states keeps the label fixed, so the checked state shows only
            // through the background colour the listener sets.
            btn.setTextOn(titles[i]);
            btn.setTextOff(titles[i]);
            // The tag, not the visible title, is what pushToServer sends for a checked toggle.
            btn.setTag(codes[i]);
            btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        buttonView.setBackgroundResource(R.color.primary);
                    } else {
                        buttonView.setBackgroundResource(R.color.secondary_text);
                    }
                }
            });
            issueTopicLayout.addView(btn);
        }
    }

    private void fillSystemDetails() {
        // Joined as "brand model - product" and "release - SDK level"; these EditTexts are sent as
        // typed, so the user can edit them.
        issueDeviceType.setText(Build.BRAND + " " + Build.MODEL + " - " + Build.PRODUCT);
        issueDeviceVersion.setText(Build.VERSION.RELEASE + " - " + Build.VERSION.SDK_INT);

        // Looks up this app's own package; on NameNotFoundException the three app fields stay
        // empty and are sent empty.
        try {
            String pkgname = getActivity().getPackageName();
            PackageInfo pkginfo = getActivity().getPackageManager().getPackageInfo(pkgname, 0);
            issueAppName.setText(pkginfo.packageName);
            issueAppVersion.setText(pkginfo.versionName);
            issueAppBuild.setText(String.valueOf(pkginfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void pushToServer() {
        // Skips show() when the dialog is already visible.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        // Joins the tags of checked toggles with ", ", e.g. codes A and C checked gives "A, C";
        // hasTags keeps the separator between entries only, and nothing checked yields an empty
        // string.
        boolean hasTags = false;
        StringBuilder sbSpeciesTags = new StringBuilder();
        for (int i=0; i<issueTopicLayout.getChildCount(); i++) {
            View view = issueTopicLayout.getChildAt(i);
            if (view instanceof ToggleButton) {
                ToggleButton btn = (ToggleButton) view;
                if (btn.isChecked()) {
                    if (hasTags) {
                        sbSpeciesTags.append(", ");
                    }
                    sbSpeciesTags.append(btn.getTag());
                    hasTags = true;
                }
            }
        }

        // Fallbacks when nothing is known: language "en", a fixed placeholder email and uid "0".
        String userlang = MolState.locale;
        if (TextUtils.isEmpty(userlang)) {
            userlang = "en";
        }
        String useremail = MolState.userEmail;
        if (TextUtils.isEmpty(useremail)) {
            useremail = "anonymous@species-app.example";
        }
        String uid = "0";
        if (MolState.user != null) {
            uid = String.valueOf(MolState.user.getUserId());
        }

        // Each form value goes as a multipart field; "topic" and "otherTags" are fixed strings.
        Builders.Any.M request = Ion.with(getActivity())
                .load("https://api.species-app.example/feedback/issue")
                .setMultipartParameter("species", mSpeciesName)
                .setMultipartParameter("topic", "Tags")
                .setMultipartParameter("speciesTags", sbSpeciesTags.toString())
                .setMultipartParameter("otherTags", "otherTags")
                .setMultipartParameter("content", issueDetail.getText().toString())
                .setMultipartParameter("platformString", issueDeviceType.getText().toString())
                .setMultipartParameter("systemVersion", issueDeviceVersion.getText().toString())
                .setMultipartParameter("appName", issueAppName.getText().toString())
                .setMultipartParameter("appVersion", issueAppVersion.getText().toString())
                .setMultipartParameter("appBuild", issueAppBuild.getText().toString())
                .setMultipartParameter("device", MolState.android_id)
                .setMultipartParameter("lang", userlang)
                .setMultipartParameter("email", useremail)
                .setMultipartParameter("uid", uid);
        // The screenshot is optional
        if (!TextUtils.isEmpty(mImagePath)) {
            // File parts go on the same builder, so this must come before asJsonObject sends the
            // request.
            request.setMultipartFile("screenshot", new File(mImagePath));
        }
        request.asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Log.i(TAG, "Got app feedback response");
                        // Dismissed first, so the dialog closes on success and on failure alike.
                        mProgressDialog.dismiss();

                        if (e != null) {
                            Log.e(TAG, "Unable to complete app feedback: \n" + e.getMessage());
                            Toast.makeText(getActivity(), getString(R.string.message_request_error),
                                    Toast.LENGTH_SHORT).show();
                        }

                        // Checked independently of the exception branch; "success" decides between
                        // thanking and finishing the activity, or showing the server's "error"
                        // text while the form stays open to retry.
                        if (result != null) {
                            Log.i(TAG, result.toString());

                            if (result.get("success").getAsBoolean()) {
                                Toast.makeText(getActivity(), R.string.message_thank_you, Toast.LENGTH_SHORT).show();
                                Helper.sendUserEvent(getActivity(), "Feedback", "Submit");
                                getActivity().finish();
                            } else {
                                String error = result.get("error").getAsString();
                                Log.e(TAG, "Error with app feedback: \n" + error);
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void displayPreview() {
        // A screenshot that could not be decoded has nothing to preview.
        if (mBitmap == null) {
            return;
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int x = size.x;
        int y = size.y;

        // Just resize
        int desiredHeight = (mBitmap.getHeight()/2), desiredWidth = (mBitmap.getWidth()/2);
        BitmapDrawable resizedBitmap = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(mBitmap, desiredWidth, desiredHeight, false));

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_image);
        // The image is already in memory, so the layout's progress bar is hidden and zoom is
        // turned off on the PhotoView.
        dialog.findViewById(R.id.progressBar).setVisibility(View.GONE);
        PhotoView image = (PhotoView) dialog.findViewById(R.id.image);
        image.setZoomable(false);
        image.setImageDrawable(resizedBitmap);
        dialog.show();
    }

}
