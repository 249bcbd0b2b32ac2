/*
 * Builds the home screen for recharges and bill payments. It shows the signed-in user's name and
 * masked account number, a notice ticker, a banner slider, five grids of menu tiles and a sideways
 * strip of recent transactions, and sends taps on them to other activities. bindViews fills all of
 * it from the ProfitHelper session and the shared AppData lists, then fires wallet and last-ten
 * requests whose replies come back through onResponse. Other screens reach the instance through
 * the static GLOBAL_RESPONSE_LISTENER and send string commands to onActionRequested, which refresh
 * the badge, banners, strip or the whole view. Most tile taps need the session's KYC status to be
 * APPROVED and otherwise open the KYC page. Each handler catches its own exceptions and records
 * them, so a failure stops only the rest of that handler.
 */
package app.home;

import adapter.MenuGridAdapter;
import adapter.TabGridAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bannerslider.banners.Banner;
import bannerslider.banners.RemoteBanner;
import bannerslider.views.BannerSlider;

import callbacks.DialogCallback;

import com.elralio.com.activity.BbpsBillsActivity;
import com.elralio.com.activity.LoginPageActivity;
import com.elralio.com.activity.MobileRechActivity;
import com.elralio.com.activity.NotificationActivity;
import com.elralio.com.activity.OperatorsSelectActivity;
import com.elralio.com.activity.ReferActivity;
import com.elralio.com.activity.ScanPayNormalActivity;
import com.elralio.com.model.BannerModel;
import com.elralio.com.model.LastTenBean;
import com.elralio.com.model.MenuTabBean;
import com.elralio.com.model.RechargeBean;
import com.elralio.com.model.TabBean;
import com.elralio.com.payment.KycPageActivity;
import com.elralio.com.upiqrcode.UPIPayActivity;
import com.elralio.com.usingupi.activity.UsingMobRobQrGPActivity;
import com.elralio.com.usingupi.activity.UsingTazUPIActivity;
import com.elralio.com.usingupi.activity.UsingUPIActivity;
import com.elralio.com.usingupi.activity.UsingUPIPayuActivity;
import com.nex3z.notificationbadge.NotificationBadge;
import com.squareup.picasso.Picasso;

import constants.AppConstants;

import dialogs.AlertType;
import dialogs.DialogBuilder;

import helper.ProfitHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import listener.ActionListener;
import listener.ProfitResultCallback;

import logging.AppLogger;

import requests.BalanceApi;
import requests.NotificationApi;
import requests.ProfileApi;
import requests.RechargeApi;
import requests.WalletApi;

import res.AnimIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewId;

import util.AppData;
import util.DateUtils;
import util.ViewUtils;

/**
 * Home screen fragment.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ProfitResultCallback, ActionListener {

    /**
     * Passed to AppLogger as a breadcrumb before each recorded exception, so every failure logged
     * from this class carries the same tag.
     */
    public static final String TAG = "b";
    /**
     * Set to this fragment in onCreate and handed to the balance, profile, wallet and last-ten
     * requests, so their replies arrive in onResponse below.
     */
    public ProfitResultCallback responseListener;
    public View rootView;
    /**
     * Created in onCreate, one per fragment. The user's name, account and mobile numbers, feature
     * flags, KYC status, notice text and dialogs all come from it, so it must exist before
     * bindViews runs.
     */
    public ProfitHelper session;
    public ScrollView scrollView;
    public TextView nameText;
    public TextView maskedNumberText;
    public NotificationBadge notificationBadge;
    public BannerSlider bannerSlider;
    public TextView noticeText;
    public GridView linksGrid;
    public GridView generalGrid;
    public GridView billerGrid;
    public GridView rechargeGrid;
    public GridView insuranceGrid;
    /**
     * The strip's RecyclerView. Its adapter is replaced, never updated in place, whenever the
     * recent list changes.
     */
    public RecyclerView lastTenRecycler;
    /**
     * A new LastTenAdapter over AppData.LAST_TEN is built in bindViews, by the LAST10 command and
     * by the LAST reply. Each one replaces the previous adapter on the strip.
     */
    public LastTenAdapter lastTenAdapterView;
    public ActionListener actionListener;
    /**
     * Progress dialog opened by requestBalance and requestProfile. It stays null until the first
     * of those calls, and onResponse dismisses it on every reply.
     */
    public DialogBuilder progressDialog;
    /**
     * Each grid setup method reassigns this field, so after bindViews it refers to the adapter of
     * the last grid that had items. Normally that is the links grid, because setupLinksGrid runs
     * last and always has four items.
     */
    public MenuGridAdapter menuAdapter;

    /**
     * Takes no arguments and fills no argument bundle. All state is read from the session in
     * onCreate and from AppData when the view is bound.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this window shows. It runs before super.onCreate
        // and dereferences getActivity(), so the fragment must already be attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because bindViews reads every displayed value and feature
        // flag from this helper.
        session = new ProfitHelper(getActivity());
        // Points the request callback at this instance. Every request method passes
        // responseListener, except requestNotifications, which passes null.
        responseListener = this;
        actionListener = this;
        // Stores this instance in a static field. The most recently created HomeFragment replaces
        // any earlier one there, and onDestroy clears it.
        AppConstants.GLOBAL_RESPONSE_LISTENER = this;
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only while it still points to this instance. A newer
        // HomeFragment that registered itself in its own onCreate therefore keeps its registration
        // when an older one is destroyed.
        if (AppConstants.GLOBAL_RESPONSE_LISTENER == this) {
            AppConstants.GLOBAL_RESPONSE_LISTENER = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(LayoutIds.HOME_FRAGMENT, container, false);
        // rootView must be assigned first, since bindViews looks up every child view through it.
        bindViews();
        return rootView;
    }

    // --- UI Binding ---
    public void bindViews() {
        // One try block covers all the binding, so an exception in any step skips every later
        // step. The grids, strip, banners or click handlers after that point then stay unset. The
        // HOME command calls this again, which re-runs the wallet and last-ten requests and shows
        // the pending message again.
        try {
            scrollView = rootView.findViewById(ViewId.SCROLL_VIEW);
            nameText = rootView.findViewById(ViewId.NAME_TEXT);
            nameText.setText(session.getUserName());
            maskedNumberText = rootView.findViewById(ViewId.MASKED_NUMBER_TEXT);
            // Shows the account number from index 6 onward behind six X's; for 123456789012 the
            // text is XXXXXX789012. A number shorter than six characters makes substring throw,
            // and the catch at the end of this method ends the binding there.
            maskedNumberText.setText("XXXXXX" + session.getAccountNumber().substring(6));
            notificationBadge = rootView.findViewById(ViewId.NOTIFICATION_BADGE);
            // Starts hidden. An ND reply with a non-zero count, or nothing else in this class,
            // makes it visible.
            notificationBadge.setVisibility(View.INVISIBLE);

            // Fired on every bind and shows no progress dialog. When the device is offline, the
            // no-internet alert appears each time the view is bound.
            requestWalletInfo();

            rootView.findViewById(ViewId.NOTIFICATION_BUTTON).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requireActivity throws if the fragment has been detached by the time of the
                    // tap, instead of starting with a null context.
                    Intent notifyIntent = new Intent(requireActivity(), NotificationActivity.class);
                    requireActivity().startActivity(notifyIntent);
                }
            });

            noticeText = rootView.findViewById(ViewId.NOTICE_TEXT);
            // The notice bar shows only when the session's notice HTML has at least two
            // characters. A one-character or empty notice sets the layout to GONE, so it takes no
            // space in the scroll view.
            if (session.getNoticeHtml().length() > 1 && !session.getNoticeHtml().isEmpty()) {
                rootView.findViewById(ViewId.NOTICE_LAYOUT).setVisibility(View.VISIBLE);
                // The notice is rendered as legacy-mode HTML, so tags in it become styled text
                // rather than showing literally.
                noticeText.setText(Html.fromHtml(session.getNoticeHtml(), Html.FROM_HTML_MODE_LEGACY));
                // A single-line TextView that is selected can scroll as a marquee when its
                // ellipsize mode is marquee, which lets a long notice run across one line.
                noticeText.setSingleLine(true);
                noticeText.setSelected(true);
            } else {
                rootView.findViewById(ViewId.NOTICE_LAYOUT).setVisibility(View.GONE);
            }

            // Each grid field is assigned before its setup method runs, because the setup methods
            // use the field directly. A grid with no items has its whole section hidden by its
            // setup method.
            generalGrid = rootView.findViewById(ViewId.GENERAL_GRID);
            setupGeneralGrid();
            rechargeGrid = rootView.findViewById(ViewId.RECHARGE_GRID);
            setupRechargeGrid();
            billerGrid = rootView.findViewById(ViewId.BILLER_GRID);
            setupBillerGrid();
            insuranceGrid = rootView.findViewById(ViewId.INSURANCE_GRID);
            setupInsuranceGrid();
            linksGrid = rootView.findViewById(ViewId.LINKS_GRID);
            setupLinksGrid();

            // A non-empty pending status in the session is passed to the helper as a message each
            // time the views are bound, including rebinds from HOME.
            if (!session.getPendingStatus().isEmpty()) {
                session.showPendingMessage(session.getPendingStatus());
            }

            lastTenRecycler = rootView.findViewById(ViewId.LAST_TEN_LIST);
            // The adapter wraps the shared AppData.LAST_TEN list as it is now, which may still be
            // empty. requestLastTen below asks the server, and the LAST reply rebuilds the strip.
            lastTenAdapterView = new LastTenAdapter(AppData.LAST_TEN);
            // The horizontal layout manager turns the recent transactions into a strip that
            // scrolls sideways inside the vertical page.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            lastTenRecycler.setLayoutManager(layoutManager);
            lastTenRecycler.setAdapter(lastTenAdapterView);

            bannerSlider = rootView.findViewById(ViewId.BANNER_SLIDER);
            // Uses whatever AppData.BANNERS holds at this moment. The BAN3 command re-runs it once
            // the banner list changes.
            setupBanners();
            requestLastTen();
            // The menu button goes to this fragment's onClick, which forwards a Menu command to
            // the global action listener.
            rootView.findViewById(ViewId.MENU_BUTTON).setOnClickListener(this);
            // Runs after all views above are found and filled, so the font pass covers the whole
            // inflated layout.
            ViewUtils.applyFonts(requireActivity(), rootView);
            rootView.findViewById(ViewId.PROFILE_BUTTON).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Profile tap sends the profile request with a progress dialog, and the reply
                    // comes back through onResponse.
                    requestProfile();
                }
            });
        } catch (Exception e) {
            // Logs the tag and records the exception. Views bound before the failing step keep
            // their state.
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    // --- Menu Setup Methods ---
    private void setupGeneralGrid() {
        // Builds the item list once to test for emptiness and again for the adapter.
        // buildGeneralItems adds three fixed items, so the section is hidden only when building
        // them threw and returned an empty list.
        try {
            if (buildGeneralItems().isEmpty()) {
                rootView.findViewById(ViewId.GENERAL_SECTION).setVisibility(View.GONE);
                return;
            }
            menuAdapter = new MenuGridAdapter(getActivity(), buildGeneralItems(), "");
            generalGrid.setAdapter(menuAdapter);
            generalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    // The list is rebuilt on every tap and indexed by position, so the id comes
                    // from the items at tap time. The fixed order maps position 0 to 2100, 1 to
                    // 901 and 2 to 16.
                    int itemId = ((MenuTabBean) buildGeneralItems().get(position)).getId();
                    // KYC gate first: when the status is not APPROVED, every id except 2100 opens
                    // the KYC page and nothing else in this listener runs.
                    if (checkRestricted(itemId)) {
                        openKycPage();
                        return;
                    }
                    // 901 starts the notification-count request with no callback and opens the UPI
                    // options dialog right away, without waiting for that request.
                    if (itemId == 901) {
                        requestNotifications();
                        showUpiDialog();
                        return;
                    }
                    if (itemId == 902) {
                        Intent intent = new Intent(getActivity(), ScanPayNormalActivity.class);
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 903) {
                        Intent intent = new Intent(getActivity(), UPIPayActivity.class);
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 904) {
                        return;
                    }
                    // 2100 is passed to the activity-level global action listener as a REFRESH
                    // command carrying this session. When no listener is registered, the tap does
                    // nothing.
                    if (itemId == 2100) {
                        ActionListener listener = AppConstants.GLOBAL_ACTION_LISTENER;
                        if (listener != null) {
                            listener.onActionRequested(session, null, "REFRESH", "", "");
                        }
                        return;
                    }
                    // 16 opens the referral screen with no extras. Like the other non-2100 tiles,
                    // it is reached only after the KYC gate passes.
                    if (itemId == 16) {
                        Intent intent = new Intent(getActivity(), ReferActivity.class);
                        requireActivity().startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
    }

    private void setupRechargeGrid() {
        // Recharge tiles depend on session feature flags. When none is enabled, the list is empty
        // and the whole recharge section is hidden.
        try {
            if (buildRechargeItems().isEmpty()) {
                rootView.findViewById(ViewId.RECHARGE_SECTION).setVisibility(View.GONE);
                return;
            }
            menuAdapter = new MenuGridAdapter(getActivity(), buildRechargeItems(), "");
            rechargeGrid.setAdapter(menuAdapter);
            rechargeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    int itemId = ((MenuTabBean) buildRechargeItems().get(position)).getId();
                    // The tile's name is read so that 102 and 103 can use it as the picker title.
                    // The later cases take their titles from fixed string resources instead.
                    String name = ((MenuTabBean) buildRechargeItems().get(position)).getName();
                    // This gate has no exemption: without APPROVED status the id becomes 0 and the
                    // tap falls through to the KYC page at the end. For example, status PENDING
                    // turns a tap on 101 into 0.
                    if (!session.getKycStatus().equals("APPROVED")) {
                        itemId = 0;
                    }
                    // 101 opens the mobile recharge screen directly, without the operator picker
                    // or any extras.
                    if (itemId == 101) {
                        Intent intent = new Intent(getActivity(), MobileRechActivity.class);
                        requireActivity().startActivity(intent);
                        return;
                    }
                    // 102 to 106 each open the operator picker with three extras: a title, an
                    // operator-type constant and an empty param. Only the title and the type
                    // differ between these cases.
                    if (itemId == 102) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, name);
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_LANDLINE);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 103) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, name);
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_DATA_CARD);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 104) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_DTH));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_DTH);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 105) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_FASTAG));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_FASTAG);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 106) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_CABLE));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_CABLE);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 107) {
                        // 107 opens the bill screen with the fixed biller code 999. The biller
                        // name is built as the BBPS prefix + user id + label + image suffix, and
                        // the same label is used as both category and title.
                        Intent intent = new Intent(getActivity(), BbpsBillsActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_DTH);
                        intent.putExtra(AppConstants.EXTRA_BILLER_CODE, "999");
                        intent.putExtra(AppConstants.EXTRA_BILLER_NAME, AppConstants.BBPS_PREFIX + session.getUserId() + AppConstants.BBPS_LABEL + AppConstants.IMAGE_KEY_SUFFIX);
                        intent.putExtra(AppConstants.EXTRA_BILLER_CATEGORY, AppConstants.BBPS_LABEL);
                        intent.putExtra(AppConstants.EXTRA_TITLE, AppConstants.BBPS_LABEL);
                        requireActivity().startActivity(intent);
                        // overridePendingTransition must follow startActivity directly to apply
                        // the enter and exit animations to this launch.
                        requireActivity().overridePendingTransition(AnimIds.ENTER_ANIM, AnimIds.EXIT_ANIM);
                        return;
                    }
                    // Id 0 is reached only through the KYC gate, since no recharge tile is built
                    // with id 0. A non-zero id that matches no case does nothing.
                    if (itemId == 0) {
                        openKycPage();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
    }

    private void setupBillerGrid() {
        // Same pattern as the recharge grid: ids 201 to 206 come from six session flags, and the
        // section is hidden when none of them is on.
        try {
            if (buildBillerItems().isEmpty()) {
                rootView.findViewById(ViewId.BILLER_SECTION).setVisibility(View.GONE);
                return;
            }
            menuAdapter = new MenuGridAdapter(getActivity(), buildBillerItems(), "");
            billerGrid.setAdapter(menuAdapter);
            billerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    int itemId = ((MenuTabBean) buildBillerItems().get(position)).getId();
                    // Any status other than APPROVED, compared exactly and case-sensitively, sends
                    // every biller tap to the KYC page.
                    if (!session.getKycStatus().equals("APPROVED")) {
                        itemId = 0;
                    }
                    // Each bill case opens the operator picker with a string-resource title, its
                    // own bill-type constant and an empty param, then returns so no later case
                    // runs.
                    if (itemId == 201) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_BILL_PAYMENT));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.BILL_PAYMENT);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 202) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_DTH_BILL));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.DTH_BILL);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 203) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_ELECTRICITY_BILL));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.ELECTRICITY_BILL);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 204) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_GAS_BILL));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.GAS_BILL);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 205) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_WATER_BILL));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.WATER_BILL);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 206) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_INSURANCE_BILL));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.INSURANCE_BILL);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    // Only a zeroed id opens the KYC page. Tiles that pass the gate always match
                    // one of the cases above.
                    if (itemId == 0) {
                        openKycPage();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
    }

    private void setupInsuranceGrid() {
        // buildInsuranceItems can produce only 299, 301 and 303. When none of their flags is on,
        // the section is hidden.
        try {
            if (buildInsuranceItems().isEmpty()) {
                rootView.findViewById(ViewId.INSURANCE_SECTION).setVisibility(View.GONE);
                return;
            }
            menuAdapter = new MenuGridAdapter(getActivity(), buildInsuranceItems(), "");
            insuranceGrid.setAdapter(menuAdapter);
            insuranceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    // The id is read from a freshly built list at tap time. It is then zeroed when
                    // KYC is not approved, exactly as in the biller grid.
                    int itemId = ((MenuTabBean) buildInsuranceItems().get(position)).getId();
                    if (!session.getKycStatus().equals("APPROVED")) {
                        itemId = 0;
                    }
                    // Every insurance case follows one shape: a string-resource title, a distinct
                    // operator-type constant and an empty param, passed to the same picker
                    // activity.
                    if (itemId == 299) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_LIFE_INSURANCE));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_LIFE_INSURANCE);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 300) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_HEALTH_INSURANCE));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_HEALTH_INSURANCE);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 301) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_ELECTRICITY));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_ELECTRICITY);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 302) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_GAS));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_GAS);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 303) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_WATER));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_WATER);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 304) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_POSTPAID));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_POSTPAID);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 305) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_BROADBAND));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_BROADBAND);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 306) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_MUNICIPAL));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_MUNICIPAL);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 307) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_EDUCATION_FEE));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_EDUCATION);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 308) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_TOLL));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_TOLL);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 309) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_METRO));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_METRO);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 310) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_CREDIT_CARD));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_CREDIT_CARD);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 311) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_LOAN));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_LOAN);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 312) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_CHALLAN));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_CHALLAN);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 313) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_INSURANCE_PREMIUM));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_PREMIUM);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 314) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_MUTUAL_FUND));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_MUTUAL_FUND);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    if (itemId == 315) {
                        Intent intent = new Intent(getActivity(), OperatorsSelectActivity.class);
                        intent.putExtra(AppConstants.EXTRA_TITLE, requireActivity().getResources().getString(StringIds.TITLE_PENSION));
                        intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.OPERATOR_TYPE_PENSION);
                        intent.putExtra(AppConstants.EXTRA_PARAM, "");
                        requireActivity().startActivity(intent);
                        return;
                    }
                    // Reached only when the KYC gate zeroed the id, which opens the KYC page.
                    if (itemId == 0) {
                        openKycPage();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
    }

    private void setupLinksGrid() {
        // The four link tiles are added unconditionally, so this section is hidden only if
        // building them threw.
        try {
            if (buildLinkItems().isEmpty()) {
                rootView.findViewById(ViewId.LINKS_SECTION).setVisibility(View.GONE);
                return;
            }
            menuAdapter = new MenuGridAdapter(getActivity(), buildLinkItems(), "");
            linksGrid.setAdapter(menuAdapter);
            linksGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    int itemId = ((MenuTabBean) buildLinkItems().get(position)).getId();
                    // Links also pass through checkRestricted. Without APPROVED KYC, even the
                    // website and support links open the KYC page.
                    if (checkRestricted(itemId)) {
                        openKycPage();
                        return;
                    }
                    // 800 opens the website URL constant with ACTION_VIEW, so the system picks the
                    // app that handles it.
                    if (itemId == 800) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(AppConstants.URL_WEB_SITE));
                        startActivity(intent);
                        return;
                    }
                    if (itemId == 801) {
                        // Every occurrence of TEXT in the support-call template is replaced with
                        // the session's customer id. With id C42, a template ending in =TEXT ends
                        // in =C42.
                        Uri uri = Uri.parse(AppConstants.URL_SUPPORT_CALL_TEMPLATE.replace("TEXT", session.getCustomerId()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return;
                    }
                    // 802 opens the support email constant through ACTION_VIEW in the same way as
                    // the website link.
                    if (itemId == 802) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(AppConstants.URL_SUPPORT_EMAIL));
                        startActivity(intent);
                        return;
                    }
                    // 803 sends the balance request with a progress dialog, and the result returns
                    // through onResponse.
                    if (itemId == 803) {
                        requestBalance();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
    }

    // Every item except 2100 needs an approved KYC
    private boolean checkRestricted(int itemId) {
        // Example: id 800 with status PENDING gives true, id 2100 with status PENDING gives false,
        // and any id with status APPROVED gives false. The match is exact and case-sensitive, so
        // approved in lower case counts as not approved.
        boolean restricted = false;
        if (itemId != 2100 && !session.getKycStatus().equals("APPROVED")) {
            restricted = true;
        }
        return restricted;
    }

    public final void setupBanners() {
        try {
            // Builds a fresh list on each call and hands it to the slider, replacing what it
            // showed before. With no stored banners the slider receives an empty list.
            List<Banner> bannerList = new ArrayList<>();
            if (!AppData.BANNERS.isEmpty()) {
                for (int i = 0; i < AppData.BANNERS.size(); i++) {
                    // Spaces in each banner URL become %20 so the address can be loaded; a b.png
                    // becomes a%20b.png. No other characters are changed.
                    bannerList.add(new RemoteBanner(((BannerModel) AppData.BANNERS.get(i)).getBannerurl().replaceAll(" ", "%20")));
                }
            }
            bannerSlider.setBanners(bannerList);
        } catch (Exception e) {
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    // --- Menu Item Lists ---
    public List buildGeneralItems() {
        // The order of the adds sets both the grid order and the position-to-id mapping that the
        // click listener relies on.
        List<MenuTabBean> items = new ArrayList<>();
        try {
            // 2100 is the only general tile that checkRestricted exempts from the KYC requirement.
            items.add(new MenuTabBean(2100, DrawableIds.ICON_BALANCE, getResources().getString(StringIds.TITLE_BALANCE), "false"));
            items.add(new MenuTabBean(901, DrawableIds.ICON_UPI, getResources().getString(StringIds.TITLE_ADD_MONEY), "false"));
            items.add(new MenuTabBean(16, DrawableIds.ICON_REFER, getResources().getString(StringIds.TITLE_REFER_EARN), "false"));
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
        return items;
    }

    public List buildRechargeItems() {
        // Each tile appears only when its session flag is true, in the order the flags are
        // checked. A disabled tile shifts the later tiles to lower positions.
        List<MenuTabBean> items = new ArrayList<>();
        try {
            if (session.isMobileRechargeEnabled()) {
                items.add(new MenuTabBean(101, DrawableIds.ICON_RECHARGE, getResources().getString(StringIds.TITLE_MOBILE_RECHARGE), "false"));
            }
            if (session.isLandlineEnabled()) {
                items.add(new MenuTabBean(102, DrawableIds.ICON_LANDLINE, getResources().getString(StringIds.TITLE_LANDLINE), "false"));
            }
            if (session.isDataCardEnabled()) {
                items.add(new MenuTabBean(103, DrawableIds.ICON_CABLE, getResources().getString(StringIds.TITLE_DATA_CARD), "false"));
            }
            if (session.isDthEnabled()) {
                items.add(new MenuTabBean(104, DrawableIds.ICON_BROADBAND, getResources().getString(StringIds.TITLE_DTH), "false"));
            }
            if (session.isFastagEnabled()) {
                items.add(new MenuTabBean(105, DrawableIds.ICON_FASTAG, getResources().getString(StringIds.TITLE_FASTAG), "false"));
            }
            if (session.isBbpsEnabled()) {
                // The BBPS tile takes its label from a constant rather than a string resource, so
                // it does not change with the device language.
                items.add(new MenuTabBean(107, DrawableIds.ICON_BBPS, AppConstants.TAB_TITLE_BBPS, "false"));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
        return items;
    }

    public List buildBillerItems() {
        // One flag per bill type. getResources throws when the fragment is detached; that stops
        // adding, and the items built so far are returned.
        List<MenuTabBean> items = new ArrayList<>();
        try {
            if (session.isBillPayEnabled()) {
                items.add(new MenuTabBean(201, DrawableIds.ICON_RECHARGE, getResources().getString(StringIds.TITLE_BILL_PAYMENT), "false"));
            }
            if (session.isDthBillEnabled()) {
                items.add(new MenuTabBean(202, DrawableIds.ICON_DTH_BILL, getResources().getString(StringIds.TITLE_DTH_BILL), "false"));
            }
            if (session.isElectricityBillEnabled()) {
                items.add(new MenuTabBean(203, DrawableIds.ICON_ELECTRICITY_BILL, getResources().getString(StringIds.TITLE_ELECTRICITY_BILL), "false"));
            }
            if (session.isGasBillEnabled()) {
                items.add(new MenuTabBean(204, DrawableIds.ICON_GAS_BILL, getResources().getString(StringIds.TITLE_GAS_BILL), "false"));
            }
            if (session.isWaterBillEnabled()) {
                items.add(new MenuTabBean(205, DrawableIds.ICON_WATER_BILL, getResources().getString(StringIds.TITLE_WATER_BILL), "false"));
            }
            if (session.isInsuranceBillEnabled()) {
                items.add(new MenuTabBean(206, DrawableIds.ICON_INSURANCE_BILL, getResources().getString(StringIds.TITLE_INSURANCE_BILL), "false"));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
        return items;
    }

    public List buildInsuranceItems() {
        // Three flags map to ids 299, 301 and 303. Ids between them have no tile built here,
        // although the click listener handles them.
        List<MenuTabBean> items = new ArrayList<>();
        try {
            if (session.isLifeInsuranceEnabled()) {
                items.add(new MenuTabBean(299, DrawableIds.ICON_LIFE_INSURANCE, getResources().getString(StringIds.TITLE_LIFE_INSURANCE), "false"));
            }
            if (session.isElectricityEnabled()) {
                items.add(new MenuTabBean(301, DrawableIds.ICON_ELECTRICITY, getResources().getString(StringIds.TITLE_ELECTRICITY), "false"));
            }
            if (session.isWaterEnabled()) {
                items.add(new MenuTabBean(303, DrawableIds.ICON_WATER, getResources().getString(StringIds.TITLE_WATER), "false"));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
        return items;
    }

    public List buildLinkItems() {
        // Always four items in fixed order: 800 website, 801 call support, 802 email support and
        // 803 balance check.
        List<MenuTabBean> items = new ArrayList<>();
        try {
            items.add(new MenuTabBean(800, DrawableIds.ICON_WEB, getResources().getString(StringIds.TITLE_OPEN_WEBSITE), "false"));
            items.add(new MenuTabBean(801, DrawableIds.ICON_SUPPORT, getResources().getString(StringIds.TITLE_CALL_SUPPORT), "false"));
            items.add(new MenuTabBean(802, DrawableIds.ICON_SUPPORT, getResources().getString(StringIds.TITLE_EMAIL_SUPPORT), "false"));
            items.add(new MenuTabBean(803, DrawableIds.ICON_BALANCE_CHECK, getResources().getString(StringIds.TITLE_CHECK_BALANCE), "false"));
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
        return items;
    }

    // --- Navigation Methods ---
    public void openKycPage() {
        // Shared by every KYC gate in the grids, and passes the string false as the type extra.
        // When the fragment is detached, getActivity() returns null; the catch below logs that
        // failure and no page opens.
        try {
            Intent intent = new Intent(getActivity(), KycPageActivity.class);
            intent.putExtra(AppConstants.EXTRA_TYPE, "false");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(AnimIds.ENTER_ANIM, AnimIds.EXIT_ANIM);
        } catch (Exception e) {
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    // --- API Requests ---
    private void requestBalance() {
        try {
            // Proceeds only when the helper's network check passes. Otherwise it shows the
            // no-internet alert and sends nothing.
            if (ProfitHelper.network.isConnected(getActivity())) {
                // Stored in progressDialog so that onResponse can dismiss it when any reply
                // arrives.
                progressDialog = session.showDialog(getActivity(), AlertType.PROGRESS, 0, false);
                // The request body holds the session's mobile number and the app source marker,
                // the same two keys every request here sends.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // REQUEST_BALANCE names the call for BalanceApi, and its answer reaches onResponse
                // through responseListener.
                BalanceApi.getInstance(getActivity()).request(responseListener, AppConstants.REQUEST_BALANCE, params);
            } else {
                session.showAlert(getActivity(), AlertType.ALERT, getResources().getString(StringIds.TITLE_ALERT), getString(StringIds.MESSAGE_NO_INTERNET));
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            // This handler prints the stack trace, whereas the others write to the Exception log
            // tag.
            e.printStackTrace();
        }
    }

    private void requestProfile() {
        try {
            // Goes through RechargeApi with REQUEST_PROFILE. Like requestBalance, it shows a
            // progress dialog that onResponse dismisses.
            if (ProfitHelper.network.isConnected(getActivity())) {
                progressDialog = session.showDialog(getActivity(), AlertType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                RechargeApi.getInstance(getActivity()).request(responseListener, AppConstants.REQUEST_PROFILE, params);
            } else {
                session.showAlert(getActivity(), AlertType.ALERT, getResources().getString(StringIds.TITLE_ALERT), getString(StringIds.MESSAGE_NO_INTERNET));
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void requestWalletInfo() {
        try {
            // Runs on every bindViews without a progress dialog, so its reply reaches onResponse
            // with nothing on screen to close.
            if (ProfitHelper.network.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                WalletApi.getInstance(getActivity()).request(responseListener, AppConstants.REQUEST_WALLET_INFO, params);
            } else {
                session.showAlert(getActivity(), AlertType.ALERT, getResources().getString(StringIds.TITLE_ALERT), getString(StringIds.MESSAGE_NO_INTERNET));
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void requestNotifications() {
        try {
            if (ProfitHelper.network.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                // Passes null as the callback, so no listener object is given to NotificationApi
                // for this request.
                NotificationApi.getInstance(getActivity()).request(null, AppConstants.REQUEST_NOTIFICATIONS, params);
            } else {
                session.showAlert(getActivity(), AlertType.ALERT, getResources().getString(StringIds.TITLE_ALERT), getString(StringIds.MESSAGE_NO_INTERNET));
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    private void requestLastTen() {
        try {
            // Uses ProfileApi with REQUEST_LAST_TEN. A LAST reply then rebuilds the strip from
            // AppData.LAST_TEN.
            if (ProfitHelper.network.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_MOBILE, session.getMobileNumber());
                params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
                ProfileApi.getInstance(getActivity()).request(responseListener, AppConstants.REQUEST_LAST_TEN, params);
            } else {
                session.showAlert(getActivity(), AlertType.ALERT, getResources().getString(StringIds.TITLE_ALERT), getString(StringIds.MESSAGE_NO_INTERNET));
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
    }

    private void dismissProgress() {
        // The null check covers replies that arrive before either progress-dialog request has run.
        // The field is never cleared, so later replies call dismiss on the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showUpiDialog() {
        try {
            // A plain dialog with no title bar and a transparent window background, so only the
            // inflated layout shows. The back key cancels it.
            final Dialog dialog = new Dialog(requireActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // requireNonNull throws if the dialog has no window. The catch below logs that, and
            // the dialog is not shown.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(LayoutIds.DIALOG_UPI_OPTIONS);

            GridView optionsGrid = dialog.findViewById(ViewId.UPI_OPTIONS_GRID);
            final List<TabBean> upiOptions = new ArrayList<>();

            // Each option is added only when UPI is enabled and that gateway's key is on. With
            // none enabled, the dialog still opens with an empty grid.
            if (session.isUpiEnabled() && session.isGatewayEnabled("tezupi")) {
                // The id stored in each TabBean is what the click handler switches on: 13, 7 or 4
                // in this list.
                upiOptions.add(new TabBean(13, DrawableIds.ICON_UPI, session.getTezTitle(), session.getTezDescription(), "#eef5ff"));
            }
            if (session.isUpiEnabled() && session.isGatewayEnabled("payumoney")) {
                upiOptions.add(new TabBean(7, DrawableIds.ICON_UPI, session.getPayuTitle(), session.getPayuDescription(), "#eef5ff"));
            }
            if (session.isUpiEnabled() && session.isGatewayEnabled("mrobo")) {
                upiOptions.add(new TabBean(4, DrawableIds.ICON_UPI, session.getMroboTitle(), session.getMroboDescription(), "#eef5ff"));
            }

            TabGridAdapter optionsAdapter = new TabGridAdapter(getActivity(), upiOptions, "0");
            optionsAdapter.notifyDataSetChanged();
            optionsGrid.setAdapter(optionsAdapter);
            optionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    Intent intent;
                    // The position indexes the same final list given to the adapter, so the id
                    // always matches the tapped tile.
                    long optionId = upiOptions.get(position).getId();
                    if (optionId == 1) {
                        intent = new Intent(getActivity(), UsingUPIActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(AnimIds.ENTER_ANIM, AnimIds.EXIT_ANIM);
                    } else if (optionId == 13) {
                        intent = new Intent(getActivity(), UsingTazUPIActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(AnimIds.ENTER_ANIM, AnimIds.EXIT_ANIM);
                    } else if (optionId == 4) {
                        intent = new Intent(getActivity(), UsingMobRobQrGPActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(AnimIds.ENTER_ANIM, AnimIds.EXIT_ANIM);
                    } else if (optionId == 7) {
                        intent = new Intent(getActivity(), UsingUPIPayuActivity.class);
                        requireActivity().startActivity(intent);
                        requireActivity().overridePendingTransition(AnimIds.ENTER_ANIM, AnimIds.EXIT_ANIM);
                    }
                    // The dialog closes after any tap, including one whose id matches no case.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onActionRequested(ProfitHelper helper, RechargeBean data, String data1, String data2, String fragment) {
        try {
            // Commands arrive as the data1 string and are compared exactly and case-sensitively.
            // An unknown command does nothing, and helper, data and the other strings are ignored.
            if (data1.equals("READ")) {
                // READ hides the badge at once, without waiting for a new count.
                notificationBadge.setVisibility(View.INVISIBLE);
            } else if (data1.equals("HOME")) {
                // HOME re-runs the whole binding, including the wallet and last-ten requests and
                // the pending message.
                bindViews();
            } else if (data1.equals("LAST10")) {
                // LAST10 rebuilds the strip from AppData.LAST_TEN only when the list has items. An
                // empty refresh therefore leaves the previous strip showing.
                if (!AppData.LAST_TEN.isEmpty()) {
                    lastTenAdapterView = new LastTenAdapter(AppData.LAST_TEN);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    lastTenRecycler.setLayoutManager(layoutManager);
                    lastTenRecycler.setAdapter(lastTenAdapterView);
                }
            } else if (data1.equals("LAST_10")) {
                // LAST_10 fetches from the server instead, and the result later arrives in
                // onResponse as LAST.
                requestLastTen();
            } else if (data1.equals("BAN3")) {
                // BAN3 reloads the slider from the current AppData.BANNERS.
                setupBanners();
            }
        } catch (Exception e) {
            // Failures here are recorded with AppLogger but not written to the Exception log tag.
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(String method, String json) {
        try {
            // Every reply closes the progress dialog first, whatever its method. A wallet or
            // last-ten reply therefore also closes a dialog opened for balance or profile.
            dismissProgress();
            if (method.equals("ND")) {
                // ND carries the unread count as text: 0 or empty hides the badge, and anything
                // else is parsed and shown, so 3 shows a badge of 3. Non-numeric text makes
                // parseInt throw before the badge changes, and the catch logs it.
                if (json.equals("0")) {
                    notificationBadge.setVisibility(View.INVISIBLE);
                    return;
                }
                if (!json.isEmpty()) {
                    int unread = Integer.parseInt(json);
                    notificationBadge.setVisibility(View.VISIBLE);
                    notificationBadge.setNumber(unread);
                    return;
                }
                notificationBadge.setVisibility(View.INVISIBLE);
            } else if (method.equals("LAST")) {
                // LAST always rebuilds, even for an empty list, unlike the LAST10 command.
                lastTenAdapterView = new LastTenAdapter(AppData.LAST_TEN);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                lastTenRecycler.setLayoutManager(layoutManager);
                lastTenRecycler.setAdapter(lastTenAdapterView);
            } else if (method.equals("SUCCESS")) {
                // A SUCCESS reply logs the session out through the helper.
                session.logout(getActivity());
            } else if (method.equalsIgnoreCase("FAILED") && json.equalsIgnoreCase("LOGIN FAILED")) {
                // The session error state is set before leaving. The login page is started and
                // this activity finished, so back does not return here, and the toast repeats the
                // payload.
                session.setSessionError(AppConstants.LOGIN_FAILED_STATE);
                startActivity(new Intent(getActivity(), LoginPageActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(AnimIds.ENTER_ANIM, AnimIds.EXIT_ANIM);
                Toast.makeText(getActivity(), "" + json, Toast.LENGTH_LONG).show();
            } else if (method.equals("101")) {
                // 101 shows the payload in a non-cancelable alert with the standard alert title.
                DialogBuilder.getInstance(getActivity()).setType(AlertType.ALERT)
                        .setTitle(getString(StringIds.TITLE_ALERT))
                        .setMessage(json).setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The override only defers to DialogCallback's own confirm
                                // handling.
                                super.onConfirm(dialog);
                            }
                        });
            } else if (method.equals("CALL")) {
                // CALL uses the success style and title for the same kind of message dialog.
                DialogBuilder.getInstance(getActivity()).setType(AlertType.SUCCESS)
                        .setTitle(getString(StringIds.TITLE_SUCCESS))
                        .setMessage(json).setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                super.onConfirm(dialog);
                            }
                        });
            } else if (method.equals("ERROR")) {
                // ERROR shows the payload in the same way as 101.
                DialogBuilder.getInstance(getActivity()).setType(AlertType.ALERT)
                        .setTitle(getString(StringIds.TITLE_ALERT))
                        .setMessage(json).setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                super.onConfirm(dialog);
                            }
                        });
            } else {
                // Any other method string becomes the dialog title, with the payload as the
                // message.
                DialogBuilder.getInstance(getActivity()).setType(AlertType.ALERT)
                        .setTitle(method)
                        .setMessage(json).setCancelable(false)
                        .show(new DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                super.onConfirm(dialog);
                            }
                        });
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the menu button is handled. Any other view routed to this listener is ignored.
            if (view.getId() == ViewId.MENU_BUTTON) {
                try {
                    // Reads the activity-level listener at tap time, so a listener registered
                    // after binding is still used. When none is set, the tap does nothing.
                    ActionListener listener = AppConstants.GLOBAL_ACTION_LISTENER;
                    if (listener != null) {
                        // Menu is sent with null helper and data. The inner catch logs a listener
                        // failure to the Exception tag without recording it through AppLogger.
                        listener.onActionRequested(null, null, "Menu", "", "");
                    }
                } catch (Exception e) {
                    Log.e("Exception", " == " + e);
                }
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(TAG);
            AppLogger.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    // --- Inner Adapter Class ---
    public class LastTenAdapter extends RecyclerView.Adapter {

        /**
         * Holds the list object passed in, not a copy. In this class that is AppData.LAST_TEN, so
         * changes to it show up when rows are next bound.
         */
        public List items;

        public LastTenAdapter(List items) {
            this.items = items;
        }

        @Override
        public LastTenViewHolder onCreateViewHolder(ViewGroup parent, int positionType) {
            // Rows are inflated without attaching, because RecyclerView attaches them itself.
            View cardView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.ITEM_LAST_TEN, parent, false);
            return new LastTenViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only LastTenViewHolder.
            bindItem((LastTenViewHolder) holder, position);
        }

        public void bindItem(LastTenViewHolder holder, int position) {
            try {
                // getItemCount is the list size, so this guard matters only if the list empties
                // between counting and binding.
                if (!items.isEmpty()) {
                    // The status picks the branch. SUCCESS, PENDING, FAILED and REFUNDED each have
                    // their own color constant, and any other status is shown in black. Apart from
                    // the color and the spinner, all branches fill the same fields in the same
                    // way.
                    if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_SUCCESS)) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Double.valueOf followed by toString always prints a decimal part, so an
                        // amount of 10 reads 10.0.
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.mobileText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_SUCCESS));
                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());
                        // The provider logo address is the session prefix + user id + provider
                        // name + suffix, loaded by Picasso into the row image.
                        String imageKey = session.getImageKeyPrefix() + session.getUserId() + ((LastTenBean) items.get(position)).getProvidername() + AppConstants.IMAGE_KEY_SUFFIX;
                        Picasso.get().load(imageKey).into(holder.providerImage);
                        try {
                            // Timestamps other than the no-timestamp marker are parsed and
                            // reformatted. The marker itself is shown as it is, and a timestamp
                            // that fails to parse is shown raw by the catch.
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.dateText.setText(DateUtils.format(date));
                            } else {
                                holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            }
                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            AppLogger.getInstance().recordException(e);
                        }
                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_PENDING)) {
                        // The spinner is visible only on pending rows. Every other branch sets it
                        // GONE, which matters because holders are reused across rows.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.mobileText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_PENDING));
                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());
                        String imageKey = session.getImageKeyPrefix() + session.getUserId() + ((LastTenBean) items.get(position)).getProvidername() + AppConstants.IMAGE_KEY_SUFFIX;
                        Picasso.get().load(imageKey).into(holder.providerImage);
                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.dateText.setText(DateUtils.format(date));
                            } else {
                                holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            }
                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            AppLogger.getInstance().recordException(e);
                        }
                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_FAILED)) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.mobileText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        // Failed rows differ from successful ones only in the status color.
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_FAILED));
                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());
                        String imageKey = session.getImageKeyPrefix() + session.getUserId() + ((LastTenBean) items.get(position)).getProvidername() + AppConstants.IMAGE_KEY_SUFFIX;
                        Picasso.get().load(imageKey).into(holder.providerImage);
                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.dateText.setText(DateUtils.format(date));
                            } else {
                                holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            }
                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            AppLogger.getInstance().recordException(e);
                        }
                    } else if (((LastTenBean) items.get(position)).getStatus().equals(AppConstants.STATUS_REFUNDED)) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.mobileText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        // Refunded rows use their own color constant. Otherwise they are bound
                        // like the other rows.
                        holder.statusText.setTextColor(Color.parseColor(AppConstants.COLOR_REFUNDED));
                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());
                        String imageKey = session.getImageKeyPrefix() + session.getUserId() + ((LastTenBean) items.get(position)).getProvidername() + AppConstants.IMAGE_KEY_SUFFIX;
                        Picasso.get().load(imageKey).into(holder.providerImage);
                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.dateText.setText(DateUtils.format(date));
                            } else {
                                holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            }
                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            AppLogger.getInstance().recordException(e);
                        }
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.amountText.setText(Double.valueOf(((LastTenBean) items.get(position)).getAmt()).toString());
                        holder.mobileText.setText(((LastTenBean) items.get(position)).getMn());
                        holder.statusText.setText(((LastTenBean) items.get(position)).getStatus());
                        // An unknown status is shown as plain black text, with the spinner hidden.
                        holder.statusText.setTextColor(Color.BLACK);
                        holder.providerText.setText(((LastTenBean) items.get(position)).getProvidername());
                        String imageKey = session.getImageKeyPrefix() + session.getUserId() + ((LastTenBean) items.get(position)).getProvidername() + AppConstants.IMAGE_KEY_SUFFIX;
                        Picasso.get().load(imageKey).into(holder.providerImage);
                        try {
                            if (!((LastTenBean) items.get(position)).getTimestamp().equals(AppConstants.NO_TIMESTAMP)) {
                                Date date = DateUtils.parse(((LastTenBean) items.get(position)).getTimestamp());
                                holder.dateText.setText(DateUtils.format(date));
                            } else {
                                holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            }
                        } catch (Exception e) {
                            Log.e("Exception", " == " + e);
                            holder.dateText.setText(((LastTenBean) items.get(position)).getTimestamp());
                            AppLogger.getInstance().recordException(e);
                        }
                    }
                }
            } catch (Exception e) {
                // After an exception here, the rest of the holder keeps whatever an earlier row
                // bound into it.
                Log.e("Exception", " == " + e);
                AppLogger.getInstance().recordException(e);
            }
        }

        @Override
        public int getItemCount() {
            // The row count is the live size of the wrapped list.
            return items.size();
        }

        /**
         * Holds the row's views, looked up once when the holder is created so that binding does
         * not search the layout again.
         */
        public class LastTenViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;
            public TextView mobileText;
            public TextView amountText;
            public TextView statusText;
            public ImageView providerImage;
            public TextView providerText;
            public TextView dateText;

            public LastTenViewHolder(View view) {
                super(view);
                progressBar = view.findViewById(ViewId.LAST_TEN_PROGRESS);
                mobileText = view.findViewById(ViewId.LAST_TEN_MOBILE);
                amountText = view.findViewById(ViewId.LAST_TEN_AMOUNT);
                statusText = view.findViewById(ViewId.LAST_TEN_STATUS);
                providerImage = view.findViewById(ViewId.LAST_TEN_PROVIDER_IMAGE);
                providerText = view.findViewById(ViewId.LAST_TEN_PROVIDER);
                dateText = view.findViewById(ViewId.LAST_TEN_DATE);
            }
        }
    }
}
